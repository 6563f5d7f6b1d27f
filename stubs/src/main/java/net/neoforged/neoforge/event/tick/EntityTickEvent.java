// Stand-in for NeoForge's EntityTickEvent: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class EntityTickEvent extends Event {
    private final Entity entity;

    protected EntityTickEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /** Posted by the level just before an entity ticks. */
    public static class Pre extends EntityTickEvent {
        /**
         * NeoForge's Pre is cancellable; this one is not.
         */
        public Pre(Entity entity) {
            super(entity);
        }
    }
}
