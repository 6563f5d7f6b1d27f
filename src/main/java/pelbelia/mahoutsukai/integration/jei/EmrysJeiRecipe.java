package pelbelia.mahoutsukai.integration.jei;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * A stick strengthened by the scroll and struck by lightning becomes the Emrys staff.
 */
public record EmrysJeiRecipe(
        Identifier id,
        ItemStack strengtheningScroll,
        ItemStack stick,
        EntityJeiIngredient lightning,
        ItemStack output
) implements MahouScrollJeiRecipe {
    /**
     * The three stacks are copied. lightning holds only ids and an enum, so it is kept as is.
     */
    public EmrysJeiRecipe {
        strengtheningScroll = strengtheningScroll.copy();
        stick = stick.copy();
        output = output.copy();
    }
}
