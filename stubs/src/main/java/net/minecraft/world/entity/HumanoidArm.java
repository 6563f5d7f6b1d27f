// Stand-in for Minecraft's HumanoidArm: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}
