// Stand-in for Minecraft's ValueOutput: not the game's interface; only what this mod uses.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/** Data being saved (see TagValueOutput). */
public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);

    /** A nested output stored under key. */
    ValueOutput child(String key);

    default void putInt(String key, int value) {
        store(key, Codec.INT, value);
    }

    default void putFloat(String key, float value) {
        store(key, Codec.FLOAT, value);
    }

    default void putBoolean(String key, boolean value) {
        store(key, Codec.BOOL, value);
    }
}
