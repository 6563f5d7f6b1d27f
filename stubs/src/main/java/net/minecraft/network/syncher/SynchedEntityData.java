// Stand-in for Minecraft's SynchedEntityData: not the game's class; only what this mod uses.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.world.entity.Entity;

/**
 * Values of an entity's tracked data, by accessor; changed ones are sent to the clients that show
 * the entity.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<Integer, Object> values;
    private final Map<Integer, Object> defaults;
    private final Map<Integer, EntityDataSerializer<?>> serializers;
    private final Set<Integer> dirty = new HashSet<>();
    private final Entity entity;

    private SynchedEntityData(Builder builder) {
        this.entity = builder.entity;
        this.values = builder.values;
        this.defaults = new HashMap<>(builder.values);
        this.serializers = builder.serializers;
    }

    /** Ids count up per class, after those of its superclasses. */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // The game throws when an id passes 254; this stub has no upper limit.
        int id = NEXT_ID.computeIfAbsent(owner, SynchedEntityData::firstId);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int firstId(Class<?> owner) {
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
            Integer next = NEXT_ID.get(c);
            if (next != null) {
                return next;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Undefined entity data " + accessor.id());
        }
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        // The game's set also calls the entity's onSyncedDataUpdated for a changed value; this
        // stub only stores and marks it.
        if (!Objects.equals(get(accessor), value)) {
            values.put(accessor.id(), value);
            dirty.add(accessor.id());
        }
    }

    /** The values changed since the last call, or null when none did. */
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> packed = pack(dirty);
        dirty.clear();
        return packed.isEmpty() ? null : packed;
    }

    /** What a client that starts showing the entity is sent. */
    public List<DataValue<?>> getNonDefaultValues() {
        Set<Integer> changed = new HashSet<>();
        values.forEach((id, v) -> {
            if (!Objects.equals(defaults.get(id), v)) {
                changed.add(id);
            }
        });
        // When every value is at its default this gives an empty list, where the game gives null.
        return pack(changed);
    }

    private List<DataValue<?>> pack(Set<Integer> ids) {
        List<DataValue<?>> packed = new ArrayList<>();
        for (int id : ids) {
            packed.add(DataValue.of(id, serializers.get(id), values.get(id)));
        }
        return packed;
    }

    public void assignValues(List<DataValue<?>> received) {
        for (DataValue<?> v : received) {
            values.put(v.id(), v.value());
            entity.onSyncedDataUpdated(new EntityDataAccessor<>(v.id(), v.serializer()));
        }
    }

    /** A value as sent: its id, how it is written, and the value. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        @SuppressWarnings("unchecked")
        static <T> DataValue<T> of(int id, EntityDataSerializer<T> serializer, Object value) {
            return new DataValue<>(id, serializer, (T) value);
        }
    }

    public static class Builder {
        private final Entity entity;
        private final Map<Integer, Object> values = new HashMap<>();
        private final Map<Integer, EntityDataSerializer<?>> serializers = new HashMap<>();

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            // Defining an id twice overwrites it here, while the game throws on a duplicate id.
            values.put(accessor.id(), value);
            serializers.put(accessor.id(), accessor.serializer());
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(this);
        }
    }
}
