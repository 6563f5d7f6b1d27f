// Stand-in for JEI's IRecipeSlotBuilder: not JEI's interface; only what this mod uses.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** One slot of a recipe layout: the ingredients it cycles through and its background. */
public interface IRecipeSlotBuilder {
    <I> IRecipeSlotBuilder addIngredients(IIngredientType<I> type, List<I> ingredients);

    default <I> IRecipeSlotBuilder add(IIngredientType<I> type, I ingredient) {
        return addIngredients(type, List.of(ingredient));
    }

    default IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
        return addIngredients(() -> ItemStack.class, stacks);
    }

    default IRecipeSlotBuilder add(ItemStack stack) {
        return addItemStacks(List.of(stack));
    }

    default IRecipeSlotBuilder add(ItemLike item) {
        return add(new ItemStack(item));
    }

    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();
}
