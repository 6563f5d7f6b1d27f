// Stand-in for Minecraft's EntityReference: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

import java.util.UUID;

/** Names an entity by its UUID, whether or not it is loaded. */
public final class EntityReference<T extends Entity> {
    private final UUID uuid;

    private EntityReference(UUID uuid) {
        this.uuid = uuid;
    }

    public static <T extends Entity> EntityReference<T> of(UUID uuid) {
        return new EntityReference<>(uuid);
    }

    public UUID getUUID() {
        return uuid;
    }
}
