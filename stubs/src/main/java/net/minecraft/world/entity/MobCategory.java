// Stand-in for Minecraft's MobCategory: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
