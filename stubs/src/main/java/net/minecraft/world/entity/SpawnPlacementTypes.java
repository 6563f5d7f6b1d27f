// Stand-in for Minecraft's SpawnPlacementTypes: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

public class SpawnPlacementTypes {
    public static final SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType() {
    };
}
