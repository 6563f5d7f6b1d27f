package pelbelia.mahoutsukai.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Base of the effects that scroll spells give; they count as beneficial.
 */
public class ScrollPotion extends MobEffect {
    protected ScrollPotion(int color) {
        super(MobEffectCategory.BENEFICIAL, color);
    }
}
