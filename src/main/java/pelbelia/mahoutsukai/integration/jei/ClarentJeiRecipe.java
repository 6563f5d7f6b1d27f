package pelbelia.mahoutsukai.integration.jei;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * A sword strengthened by the scroll, used while standing in dragon's breath, becomes Clarent.
 */
public record ClarentJeiRecipe(
        Identifier id,
        ItemStack strengtheningScroll,
        List<ItemStack> swords,
        EntityJeiIngredient dragonBreath,
        ItemStack output
) implements MahouScrollJeiRecipe {
    /**
     * Same copying as Caliburn. dragonBreath holds only ids and an enum, so it is kept as is.
     */
    public ClarentJeiRecipe {
        strengtheningScroll = strengtheningScroll.copy();
        swords = swords.stream().map(ItemStack::copy).toList();
        output = output.copy();
    }
}
