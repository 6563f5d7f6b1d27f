// Stand-in for Minecraft's CraftingRecipe: not the game's interface; only what this mod uses.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    /** What stays in the grid after crafting, slot by slot. */
    default NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // No remainders, unlike Minecraft's buckets and bottles.
        return NonNullList.withSize(input.size(), ItemStack.EMPTY);
    }
}
