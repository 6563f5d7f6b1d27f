/*
 * Builds a small JEI page showing a scroll turning into a weapon. setRecipe puts the scroll in an
 * input slot at x = 0 and the weapon in an output slot at x = 58, and createRecipeExtras draws one
 * arrow at x = 26 between them. Every recipe uses the same layout, so neither method branches on
 * the recipe. getIdentifier hands JEI the record's id so it can tell recipes apart.
 */
package pelbelia.mahoutsukai.integration.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class MahouWeaponJeiCategory implements IRecipeCategory<MahouWeaponJeiRecipe> {
    private final IDrawable icon;

    public MahouWeaponJeiCategory(IDrawable icon) {
        this.icon = icon;
    }

    @Override
    public IRecipeType<MahouWeaponJeiRecipe> getRecipeType() {
        return MahouJeiPlugin.WEAPON_RECIPES;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.category.mahoutsukai.weapons");
    }

    @Override
    public int getWidth() {
        // 78 by 70 holds the single row of slots at y = 26.
        return 78;
    }

    @Override
    public int getHeight() {
        return 70;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder recipeLayout, MahouWeaponJeiRecipe recipe, IFocusGroup focuses) {
        recipeLayout.addInputSlot(0, 26)
                .add(recipe.scroll())
                .setStandardSlotBackground();
        recipeLayout.addOutputSlot(58, 26)
                .add(recipe.weapon())
                .setOutputSlotBackground();
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, MahouWeaponJeiRecipe recipe, IFocusGroup focuses) {
        builder.addRecipeArrowWidget().setPosition(26, 26);
    }

    @Override
    public Identifier getIdentifier(MahouWeaponJeiRecipe recipe) {
        return recipe.id();
    }
}
