// Stand-in for Minecraft's SpawnPlacementType: not the game's interface; only what this mod uses.
package net.minecraft.world.entity;

/** Where in a column a mob may be placed. */
public interface SpawnPlacementType {
}
