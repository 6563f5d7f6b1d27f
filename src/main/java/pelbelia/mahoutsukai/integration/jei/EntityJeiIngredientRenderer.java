/*
 * Draws an entity ingredient in JEI as a 16 by 16 item icon that the ingredient builds itself,
 * with the ingredient's name as the only tooltip line.
 */
package pelbelia.mahoutsukai.integration.jei;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

public class EntityJeiIngredientRenderer implements IIngredientRenderer<EntityJeiIngredient> {
    @Override
    public void render(GuiGraphicsExtractor graphics, EntityJeiIngredient ingredient) {
        // For a mob with no spawn egg the stack is empty and nothing is drawn, so only the tooltip
        // remains.
        graphics.fakeItem(ingredient.createRenderStack(), 0, 0);
    }

    @Override
    public List<Component> getTooltip(EntityJeiIngredient ingredient, TooltipFlag tooltipFlag) {
        return List.of(ingredient.getName());
    }

    @Override
    public int getWidth() {
        // The size of a standard item slot.
        return 16;
    }

    @Override
    public int getHeight() {
        return 16;
    }
}
