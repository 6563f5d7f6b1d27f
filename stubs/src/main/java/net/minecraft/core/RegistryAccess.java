// Stand-in for Minecraft's RegistryAccess: not the game's class; only what this mod uses.
package net.minecraft.core;

public class RegistryAccess {
    public static final RegistryAccess EMPTY = new RegistryAccess();
}
