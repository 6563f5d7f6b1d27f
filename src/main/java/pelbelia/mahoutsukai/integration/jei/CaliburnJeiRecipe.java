package pelbelia.mahoutsukai.integration.jei;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * A sword and an enchanted book laid in the power-consolidation circle become Caliburn.
 */
public record CaliburnJeiRecipe(
        Identifier id,
        List<ItemStack> swords,
        MahoujinJeiIngredient powerConsolidation,
        ItemStack enchantedBook,
        ItemStack output
) implements MahouScrollJeiRecipe {
    /**
     * Copies the stacks so later changes to the caller's stacks don't alter the shown recipe. The
     * swords list becomes unmodifiable.
     */
    public CaliburnJeiRecipe {
        swords = swords.stream().map(ItemStack::copy).toList();
        enchantedBook = enchantedBook.copy();
        output = output.copy();
    }
}
