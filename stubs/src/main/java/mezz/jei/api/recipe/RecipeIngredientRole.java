// Stand-in for JEI's RecipeIngredientRole: not JEI's enum; only what this mod uses.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    RENDER_ONLY
}
