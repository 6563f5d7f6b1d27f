// Stand-in for NeoForge's EventHooks: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;

/** Where the game posts NeoForge's events. */
public class EventHooks {
    public static PlayLevelSoundEvent.AtEntity onPlaySoundAtEntity(Entity entity, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        // Pitch is dropped here; NeoForge's event carries it.
        return NeoForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtEntity(entity, sound, source, volume));
    }
}
