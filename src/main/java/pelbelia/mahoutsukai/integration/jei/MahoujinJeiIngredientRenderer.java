/*
 * Draws a mahoujin ingredient in JEI as a 16 by 16 item icon built by createRenderStack, with the
 * block's name as its only tooltip line.
 */
package pelbelia.mahoutsukai.integration.jei;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

public class MahoujinJeiIngredientRenderer implements IIngredientRenderer<MahoujinJeiIngredient> {
    @Override
    public void render(GuiGraphicsExtractor graphics, MahoujinJeiIngredient ingredient) {
        // Builds a new render stack on every render call and draws it at the ingredient area's
        // origin.
        graphics.fakeItem(ingredient.createRenderStack(), 0, 0);
    }

    @Override
    public List<Component> getTooltip(MahoujinJeiIngredient ingredient, TooltipFlag tooltipFlag) {
        return List.of(ingredient.getName());
    }

    @Override
    public int getWidth() {
        return 16;
    }

    @Override
    public int getHeight() {
        return 16;
    }
}
