// Stand-in for Minecraft's MobEffect: not the game's class; only what this mod uses.
package net.minecraft.world.effect;

/** A kind of status effect: its category and its colour. */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }
}
