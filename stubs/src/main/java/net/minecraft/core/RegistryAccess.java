// Stand-in for Minecraft's RegistryAccess: not the game's class; only what this mod uses.
package net.minecraft.core;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess EMPTY = new RegistryAccess();
}
