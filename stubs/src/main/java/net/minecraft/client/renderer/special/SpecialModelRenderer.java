// Stand-in for the game's SpecialModelRenderer: not the game's type; only what this mod uses.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import org.jspecify.annotations.Nullable;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

/** Draws an item in code: the argument is taken from the stack first, then submitted. */
public interface SpecialModelRenderer<T> {
    @Nullable T extractArgument(ItemStack stack);

    void submit(@Nullable T argument, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
                boolean hasFoil, int outlineColor);

    /** The settings an item definition names under its type; baking builds the renderer. */
    interface Unbaked {
        MapCodec<? extends Unbaked> type();

        @Nullable SpecialModelRenderer<?> bake(BakingContext context);
    }

    record BakingContext(EntityModelSet entityModelSet) {
    }
}
