// Stand-in for Minecraft's SectionPos: not the game's class; only what this mod uses.
package net.minecraft.core;

/** A section is 16 blocks on each axis; coordinates round toward negative infinity. */
public class SectionPos {
    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }

    public static int sectionToBlockCoord(int section) {
        return section << 4;
    }
}
