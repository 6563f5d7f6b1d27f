// Stand-in for Minecraft's EntityReference: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

import java.util.UUID;

/** An entity remembered by its UUID, whether or not it is loaded. */
public record EntityReference<T extends Entity>(UUID getUUID) {
    public static <T extends Entity> EntityReference<T> of(UUID uuid) {
        return new EntityReference<>(uuid);
    }

    public static <T extends Entity> EntityReference<T> of(T entity) {
        return new EntityReference<>(entity.getUUID());
    }
}
