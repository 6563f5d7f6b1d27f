/*
 * Lays out the JEI pages for the scroll recipes. setRecipe places ingredient slots and
 * createRecipeExtras adds arrows and text, and each one branches on which of the six recipe
 * records it was given. Slot columns sit at x = 0, 58, 116, 174 and 232, and the arrows at x = 26,
 * 84, 142 and 200 fall between them, so moving a slot in one method means moving its arrow in the
 * other. getIdentifier gives JEI each recipe's own id.
 */
package pelbelia.mahoutsukai.integration.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import pelbelia.mahoutsukai.block.ModBlocks;

public class MahouScrollJeiCategory implements IRecipeCategory<MahouScrollJeiRecipe> {
    private final IDrawable icon;

    public MahouScrollJeiCategory(IDrawable icon) {
        this.icon = icon;
    }

    @Override
    public IRecipeType<MahouScrollJeiRecipe> getRecipeType() {
        return MahouJeiPlugin.SCROLL_RECIPES;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.category.mahoutsukai.scrolls");
    }

    @Override
    public int getWidth() {
        // 250 wide fits the five-column normal layout, whose output slot starts at x = 232.
        return 250;
    }

    @Override
    public int getHeight() {
        // Height 120 leaves room for the stacked catalyst column and for the Clarent text, which
        // starts at y = 78 and is 38 tall.
        return 120;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder recipeLayout, MahouScrollJeiRecipe recipe, IFocusGroup focuses) {
        // The pattern switch over the sealed MahouScrollJeiRecipe needs no default. Adding a
        // permitted type without adding a case here stops compilation.
        switch (recipe) {
            case ScrollFromMahoujinJeiRecipe normal -> setNormalRecipe(recipeLayout, normal);
            case CaliburnJeiRecipe caliburn -> setCaliburnRecipe(recipeLayout, caliburn);
            case MorganJeiRecipe morgan -> setMorganRecipe(recipeLayout, morgan);
            case ReplicaJeiRecipe replica -> setReplicaRecipe(recipeLayout, replica);
            case ClarentJeiRecipe clarent -> setClarentRecipe(recipeLayout, clarent);
            case EmrysJeiRecipe emrys -> setEmrysRecipe(recipeLayout, emrys);
        }
    }

    private static void setNormalRecipe(IRecipeLayoutBuilder recipeLayout, ScrollFromMahoujinJeiRecipe recipe) {
        // The normal layout reads left to right: spell cloth, mahoujin block, catalysts, the
        // required pattern, then the scroll.
        recipeLayout.addInputSlot(0, 26).add(ModBlocks.spellClothBlockItem).setStandardSlotBackground();
        recipeLayout.addInputSlot(58, 26).add(ModBlocks.mahoujinBlockItem).setStandardSlotBackground();
        // Catalysts stack in one column, 26 pixels apart, so catalyst i = 2 lands at y = 52.
        for (int i = 0; i < recipe.catalysts().size(); i++) {
            recipeLayout.addInputSlot(116, i * 26)
                    .add(recipe.catalysts().get(i))
                    .setStandardSlotBackground();
        }
        // RENDER_ONLY shows the required pattern, drawn by MahoujinJeiIngredientRenderer, without
        // JEI counting it as an input or output of this recipe.
        recipeLayout.addSlot(RecipeIngredientRole.RENDER_ONLY, 174, 26)
                .add(MahouJeiPlugin.MAHOUJIN_INGREDIENT, recipe.mahoujin())
                .setStandardSlotBackground();
        recipeLayout.addOutputSlot(232, 26).add(recipe.output()).setOutputSlotBackground();
    }

    private static void setCaliburnRecipe(IRecipeLayoutBuilder recipeLayout, CaliburnJeiRecipe recipe) {
        // Every listed sword shares the top slot, and JEI shows them in turn.
        recipeLayout.addInputSlot(0, 0).addItemStacks(recipe.swords()).setStandardSlotBackground();
        // Here the mahoujin ingredient has the INPUT role, unlike the render-only pattern in the
        // normal layout.
        recipeLayout.addSlot(RecipeIngredientRole.INPUT, 0, 26)
                .add(MahouJeiPlugin.MAHOUJIN_INGREDIENT, recipe.powerConsolidation())
                .setStandardSlotBackground();
        recipeLayout.addInputSlot(0, 52).add(recipe.enchantedBook()).setStandardSlotBackground();
        recipeLayout.addOutputSlot(58, 26).add(recipe.output()).setOutputSlotBackground();
    }

    private static void setMorganRecipe(IRecipeLayoutBuilder recipeLayout, MorganJeiRecipe recipe) {
        recipeLayout.addInputSlot(0, 0).add(recipe.caliburn()).setStandardSlotBackground();
        // One slot holds every entity in the list, shown in turn.
        recipeLayout.addSlot(RecipeIngredientRole.INPUT, 0, 26)
                .addIngredients(MahouJeiPlugin.ENTITY_INGREDIENT, recipe.killableEntities())
                .setStandardSlotBackground();
        recipeLayout.addOutputSlot(58, 26).add(recipe.output()).setOutputSlotBackground();
    }

    private static void setReplicaRecipe(IRecipeLayoutBuilder recipeLayout, ReplicaJeiRecipe recipe) {
        // The first input stands alone in column 0 and the rest fill column 58. An empty inputs
        // list throws IndexOutOfBoundsException at get(0). With four inputs, inputs 1 to 3 sit at
        // y = 0, 26 and 52.
        recipeLayout.addInputSlot(0, 0).add(recipe.inputs().get(0)).setStandardSlotBackground();
        for (int i = 1; i < recipe.inputs().size(); i++) {
            recipeLayout.addInputSlot(58, (i - 1) * 26).add(recipe.inputs().get(i)).setStandardSlotBackground();
        }
        // y = 39 matches the second arrow placed for this layout in createRecipeExtras.
        recipeLayout.addOutputSlot(116, 39).add(recipe.output()).setOutputSlotBackground();
    }

    private static void setClarentRecipe(IRecipeLayoutBuilder recipeLayout, ClarentJeiRecipe recipe) {
        // Clarent and Emrys share one layout: the scroll, then a column holding an item above an
        // entity, then the output at y = 13, halfway between the column slots at 0 and 26.
        recipeLayout.addInputSlot(0, 0).add(recipe.strengtheningScroll()).setStandardSlotBackground();
        recipeLayout.addInputSlot(58, 0).addItemStacks(recipe.swords()).setStandardSlotBackground();
        recipeLayout.addSlot(RecipeIngredientRole.INPUT, 58, 26)
                .add(MahouJeiPlugin.ENTITY_INGREDIENT, recipe.dragonBreath())
                .setStandardSlotBackground();
        recipeLayout.addOutputSlot(116, 13).add(recipe.output()).setOutputSlotBackground();
    }

    private static void setEmrysRecipe(IRecipeLayoutBuilder recipeLayout, EmrysJeiRecipe recipe) {
        recipeLayout.addInputSlot(0, 0).add(recipe.strengtheningScroll()).setStandardSlotBackground();
        recipeLayout.addInputSlot(58, 0).add(recipe.stick()).setStandardSlotBackground();
        recipeLayout.addSlot(RecipeIngredientRole.INPUT, 58, 26)
                .add(MahouJeiPlugin.ENTITY_INGREDIENT, recipe.lightning())
                .setStandardSlotBackground();
        recipeLayout.addOutputSlot(116, 13).add(recipe.output()).setOutputSlotBackground();
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, MahouScrollJeiRecipe recipe, IFocusGroup focuses) {
        // Arrow positions mirror the slot layouts in setRecipe. The final else covers the Caliburn
        // and Morgan layouts, which have one input column at x = 0 and an output at x = 58, so
        // they need one arrow between them.
        if (recipe instanceof ScrollFromMahoujinJeiRecipe) {
            arrow(builder, 26, 26);
            arrow(builder, 84, 26);
            arrow(builder, 142, 26);
            arrow(builder, 200, 26);
        } else if (recipe instanceof ReplicaJeiRecipe) {
            arrow(builder, 26, 0);
            arrow(builder, 84, 39);
        } else if (recipe instanceof ClarentJeiRecipe) {
            arrow(builder, 26, 0);
            arrow(builder, 84, 13);
            // The 242 by 38 text box at (4, 78) sits below the slot rows.
            builder.addText(Component.literal("Right-click with a strengthened sword while standing in dragon's breath"), 242, 38)
                    .setPosition(4, 78);
        } else if (recipe instanceof EmrysJeiRecipe) {
            arrow(builder, 26, 0);
            arrow(builder, 84, 13);
        } else {
            arrow(builder, 26, 26);
        }
    }

    private static void arrow(IRecipeExtrasBuilder builder, int x, int y) {
        builder.addRecipeArrowWidget().setPosition(x, y);
    }

    @Override
    public Identifier getIdentifier(MahouScrollJeiRecipe recipe) {
        // JEI uses this id to tell one recipe from another.
        return recipe.id();
    }
}
