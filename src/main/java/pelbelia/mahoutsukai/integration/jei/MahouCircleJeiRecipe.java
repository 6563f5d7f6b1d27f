package pelbelia.mahoutsukai.integration.jei;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * These catalysts drawn into a circle give this mahoujin.
 */
public record MahouCircleJeiRecipe(Identifier id, List<ItemStack> catalysts, MahoujinJeiIngredient mahoujin) {
    /**
     * The list becomes unmodifiable; a null list or stack throws here.
     */
    public MahouCircleJeiRecipe {
        // Copied stacks, one slot per catalyst in list order.
        catalysts = catalysts.stream().map(ItemStack::copy).toList();
    }
}
