// Stand-in for Minecraft's EntityTypeTest: not the game's interface; only what this mod uses.
package net.minecraft.world.level.entity;

/** Picks the entities of one kind: the entity as T, or null. */
public interface EntityTypeTest<B, T extends B> {
    T tryCast(B entity);
}
