// Stand-in for JEI's IRecipeCategory: not JEI's interface; only what this mod uses.
package mezz.jei.api.recipe.category;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public interface IRecipeCategory<T> {
    IRecipeType<T> getRecipeType();

    Component getTitle();

    int getWidth();

    int getHeight();

    IDrawable getIcon();

    void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses);

    /**
     * Abstract here, so every category must implement it; in JEI this is a default method that
     * adds nothing.
     */
    void createRecipeExtras(IRecipeExtrasBuilder builder, T recipe, IFocusGroup focuses);

    Identifier getIdentifier(T recipe);
}
