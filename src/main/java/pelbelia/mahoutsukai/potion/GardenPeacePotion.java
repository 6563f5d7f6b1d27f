/*
 * Neutral mob effect with a fixed color; this class gives it no behavior.
 */
package pelbelia.mahoutsukai.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class GardenPeacePotion extends MobEffect {

    protected GardenPeacePotion() {
        super(MobEffectCategory.NEUTRAL, ModEffects.getColorNumber(252,45,225));
    }
}
