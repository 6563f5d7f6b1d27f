package pelbelia.mahoutsukai.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Base of the mystic-eyes effects; they count as beneficial.
 */
public class EyesPotion extends MobEffect {
    /**
     * Each subclass supplies the colour as 0xRRGGBB, for example through
     * ModEffects.getColorNumber.
     */
    protected EyesPotion(int color) {
        super(MobEffectCategory.BENEFICIAL, color);
    }
}
