// Stand-in for Minecraft's InputConstants: not the game's class; only what this mod uses.
package com.mojang.blaze3d.platform;

/** Keyboard keys and mouse buttons as one kind of input key. */
public class InputConstants {
    public enum Type {
        KEYSYM, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
    }
}
