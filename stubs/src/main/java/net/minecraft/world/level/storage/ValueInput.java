// Stand-in for Minecraft's ValueInput: not the game's interface; only what this mod uses.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

/** Saved data being loaded (see TagValueInput). A missing or undecodable key gives empty / the fallback. */
public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<ValueInput> child(String key);

    default int getIntOr(String key, int fallback) {
        return read(key, Codec.INT).orElse(fallback);
    }

    default float getFloatOr(String key, float fallback) {
        return read(key, Codec.FLOAT).orElse(fallback);
    }

    default boolean getBooleanOr(String key, boolean fallback) {
        return read(key, Codec.BOOL).orElse(fallback);
    }
}
