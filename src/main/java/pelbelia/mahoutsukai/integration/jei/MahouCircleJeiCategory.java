package pelbelia.mahoutsukai.integration.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Category of the plain circles: the catalysts in a column, an arrow, and the mahoujin they make.
 */
public class MahouCircleJeiCategory implements IRecipeCategory<MahouCircleJeiRecipe> {
    private final IDrawable icon;

    public MahouCircleJeiCategory(IDrawable icon) {
        this.icon = icon;
    }

    @Override
    public IRecipeType<MahouCircleJeiRecipe> getRecipeType() {
        // Recipes registered under this plugin type are drawn by this category.
        return MahouJeiPlugin.MAHOUJIN_RECIPES;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.category.mahoutsukai.mahoujin");
    }

    @Override
    public int getWidth() {
        // Same frame as the weapon category: inputs at x 0, arrow at x 26, output at x 58.
        return 78;
    }

    @Override
    public int getHeight() {
        // Fits three catalysts: slots at y 0, 26 and 52, each 18 high, end at 70. A fourth at y 78
        // would fall outside.
        return 70;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder recipeLayout, MahouCircleJeiRecipe recipe, IFocusGroup focuses) {
        // Catalysts stack at 26-pixel steps like the scroll category's catalyst column.
        for (int i = 0; i < recipe.catalysts().size(); i++) {
            recipeLayout.addInputSlot(0, i * 26).add(recipe.catalysts().get(i)).setStandardSlotBackground();
        }
        // At y 26, level with the arrow and the second catalyst.
        recipeLayout.addOutputSlot(58, 26)
                .add(MahouJeiPlugin.MAHOUJIN_INGREDIENT, recipe.mahoujin())
                .setOutputSlotBackground();
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, MahouCircleJeiRecipe recipe, IFocusGroup focuses) {
        builder.addRecipeArrowWidget().setPosition(26, 26);
    }

    @Override
    public Identifier getIdentifier(MahouCircleJeiRecipe recipe) {
        // Recipe ids must be unique within the category.
        return recipe.id();
    }
}
