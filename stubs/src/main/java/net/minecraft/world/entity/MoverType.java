// Stand-in for Minecraft's MoverType: not the game's enum; only what this mod uses.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
