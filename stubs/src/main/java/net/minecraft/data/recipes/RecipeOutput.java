// Stand-in for Minecraft's RecipeOutput: not the game's interface; only what this mod uses.
package net.minecraft.data.recipes;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;

/** Receives the recipes a provider builds. */
public interface RecipeOutput {
    void accept(Identifier id, Recipe<?> recipe);
}
