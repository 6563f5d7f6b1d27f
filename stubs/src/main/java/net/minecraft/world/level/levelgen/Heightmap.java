// Stand-in for Minecraft's Heightmap: not the game's class; only what this mod uses.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** Which blocks count as the top of a column. */
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
