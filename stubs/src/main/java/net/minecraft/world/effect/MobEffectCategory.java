// Stand-in for Minecraft's MobEffectCategory: not the game's enum; only what this mod uses.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
