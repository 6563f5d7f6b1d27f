// Stand-in for Minecraft's SoundEvents: not the game's class; only what this mod uses.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("entity.lightning_bolt.impact"));
}
