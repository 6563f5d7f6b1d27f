// Stand-in for Minecraft's HolderLookup: not the game's class; only what this mod uses.
package net.minecraft.core;

public interface HolderLookup {
    /** The registries a data generator or a recipe reads; the stand-in's registries are global. */
    interface Provider {
    }
}
