// Stand-in for Minecraft's ItemDisplayContext: not the game's class; only what this mod uses.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE
}
