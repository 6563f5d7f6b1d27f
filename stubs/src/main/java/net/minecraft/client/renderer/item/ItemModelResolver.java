// Stand-in for the game's ItemModelResolver: not the game's class; it resolves a stack through its client item definition.
package net.minecraft.client.renderer.item;

import org.jspecify.annotations.Nullable;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    private final ModelManager models;

    public ItemModelResolver(ModelManager models) {
        this.models = models;
    }

    /** Fills the state for the stack: an item whose definition is a special model takes its argument from the stack now. */
    @SuppressWarnings("unchecked")
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
                                 @Nullable Level level, @Nullable LivingEntity owner, int seed) {
        state.clear();
        if (stack.isEmpty()) {
            return;
        }
        // Only the special model is resolved here; the game also fills the item model's layers and
        // quads.
        state.empty = false;
        state.displayContext = displayContext;
        state.specialRenderer = (SpecialModelRenderer<Object>) models.getSpecialRenderer(stack.getItem());
        if (state.specialRenderer != null) {
            state.argument = state.specialRenderer.extractArgument(stack);
        }
    }

    /** An item shown by an entity that is not living (a thrown or floating item). */
    public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext, Entity entity) {
        updateForTopItem(state, stack, displayContext, entity.level(), null, entity.getId());
    }
}
