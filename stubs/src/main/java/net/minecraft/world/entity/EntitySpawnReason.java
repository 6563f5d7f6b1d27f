// Stand-in for Minecraft's EntitySpawnReason: not the game's enum; only what this mod uses.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, BREEDING, SPAWN_ITEM_USE, MOB_SUMMONED
}
