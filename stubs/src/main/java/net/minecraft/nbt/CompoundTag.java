// Stand-in for Minecraft's CompoundTag: not the game's class; only what this mod uses.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** A map from names to tags, in insertion order; equals and hashCode by value. */
public class CompoundTag implements Tag {
    /** Any map value, converted to and from NBT. */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag value) {
            return DataResult.success(NbtOps.INSTANCE.convertTo(ops, value));
        }

        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).map(map -> (CompoundTag) ops.convertTo(NbtOps.INSTANCE, input));
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public void putBoolean(String key, boolean value) {
        put(key, NbtOps.INSTANCE.createBoolean(value));
    }

    /** Encodes value under key; as in the game, a value the codec fails to encode is not stored. */
    public <T> void store(String key, Codec<T> codec, DynamicOps<Tag> ops, T value) {
        codec.encodeStart(ops, value).result().ifPresent(tag -> put(key, tag));
    }

    /** Empty if the key is missing or its tag does not decode. */
    public <T> Optional<T> read(String key, Codec<T> codec, DynamicOps<Tag> ops) {
        Tag tag = get(key);
        return tag == null ? Optional.empty() : codec.parse(ops, tag).result();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /**
     * Prints the Java map, such as {a=...}, while the game prints SNBT.
     */
    @Override
    public String toString() {
        return tags.toString();
    }
}
