// Stand-in for Minecraft's SpecialRecipeBuilder: not the game's class; only what this mod uses.
package net.minecraft.data.recipes;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.CraftingRecipe;

/** A recipe whose logic is code: only its type is written. */
public class SpecialRecipeBuilder {
    private final Supplier<? extends CraftingRecipe> factory;

    private SpecialRecipeBuilder(Supplier<? extends CraftingRecipe> factory) {
        this.factory = factory;
    }

    public static SpecialRecipeBuilder special(Supplier<? extends CraftingRecipe> factory) {
        return new SpecialRecipeBuilder(factory);
    }

    public void save(RecipeOutput output, String id) {
        output.accept(Identifier.parse(id), factory.get());
    }
}
