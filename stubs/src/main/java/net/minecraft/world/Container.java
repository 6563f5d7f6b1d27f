// Stand-in for Minecraft's Container: not the game's interface; only what this mod uses.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Numbered item slots. */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() {
        return 99;
    }

    /**
     * Empty here, but the game's setChanged is abstract.
     */
    default void setChanged() {
    }
}
