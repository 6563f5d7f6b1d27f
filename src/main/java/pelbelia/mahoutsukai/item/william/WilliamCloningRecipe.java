/*
 * Clones a William book in a crafting grid. The grid must hold exactly one William book, at least
 * one blank book and nothing else. matches, assemble and getRemainingItems all go through
 * williamSlot, so they always judge the same grid the same way. The result carries a copy of the
 * book's fiction data, and the original William book is handed back to the grid.
 */
package pelbelia.mahoutsukai.item.william;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import pelbelia.mahoutsukai.MahouRecipes;
import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.datacomponents.fiction.FictionMahou;
import pelbelia.mahoutsukai.item.ModItems;

/**
 * Copies a William book: one William book and blank books, nothing else, give one copy of its
 * fiction per blank book, and the original stays in the grid.
 */
public class WilliamCloningRecipe implements CraftingRecipe {
    /** The slot of the only William book when the rest are blank books (at least one), else -1. */
    private static int williamSlot(CraftingInput input) {
        // Stays -1 until a William book is seen, and is returned as -1 when the grid holds blanks
        // but no William book.
        int william = -1;
        int blanks = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            // Only the first William book is taken. A second one fails this test, is not a blank
            // book either, and so rejects the whole grid with -1.
            if (stack.getItem() == ModItems.william && william < 0) {
                william = i;
            } else if (stack.getItem() == Items.BOOK) {
                blanks++;
            } else {
                return -1;
            }
        }
        // A William book on its own, with no blank books, is not a match.
        return blanks > 0 ? william : -1;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return williamSlot(input) >= 0;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        int slot = williamSlot(input);
        if (slot < 0) {
            return ItemStack.EMPTY;
        }
        // Each blank book makes one copy, so a William book with three blank books gives a stack
        // of three. Empty slots are not books and add nothing.
        int copies = (int) input.items().stream().filter(stack -> stack.getItem() == Items.BOOK).count();
        ItemStack copy = new ItemStack(ModItems.william, copies);
        // The copies get their own copy of the fiction data. A book without fiction data gives
        // copies that have none.
        FictionMahou fiction = input.getItem(slot).get(DataComponents.FICTION_COMPONENT.get());
        if (fiction != null) {
            copy.set(DataComponents.FICTION_COMPONENT, fiction.copy());
        }
        return copy;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // Starts from the default leftovers, then puts a one-count copy of the William book back
        // in its slot. Crafting therefore uses up only the blank books.
        NonNullList<ItemStack> remaining = CraftingRecipe.super.getRemainingItems(input);
        int slot = williamSlot(input);
        if (slot >= 0) {
            remaining.set(slot, input.getItem(slot).copyWithCount(1));
        }
        return remaining;
    }

    @Override
    public RecipeSerializer<WilliamCloningRecipe> getSerializer() {
        return MahouRecipes.WILLIAM_CLONING_RECIPE.get();
    }
}
