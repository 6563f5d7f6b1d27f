/*
 * The normal scroll recipe. Catalyst stacks are copied into an unmodifiable list and the output
 * stack is copied; the mahoujin ingredient is kept as given.
 */
package pelbelia.mahoutsukai.integration.jei;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record ScrollFromMahoujinJeiRecipe(
        Identifier id,
        List<ItemStack> catalysts,
        MahoujinJeiIngredient mahoujin,
        ItemStack output
) implements MahouScrollJeiRecipe {
    public ScrollFromMahoujinJeiRecipe {
        catalysts = catalysts.stream().map(ItemStack::copy).toList();
        output = output.copy();
    }
}
