package pelbelia.mahoutsukai.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Base of the marker effects that time a cooldown; all are neutral and grey.
 */
public class CooldownPotion extends MobEffect {
    protected CooldownPotion() {
        // Grey (128, 128, 128) packs to 0x808080.
        super(MobEffectCategory.NEUTRAL, ModEffects.getColorNumber(128, 128, 128));
    }
}
