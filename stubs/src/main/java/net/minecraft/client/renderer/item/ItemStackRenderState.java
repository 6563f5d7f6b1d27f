// Stand-in for the game's ItemStackRenderState: not the game's class; one layer, drawn by its special renderer or as its model.
package net.minecraft.client.renderer.item;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.jspecify.annotations.Nullable;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.ItemDisplayContext;

/** What the model resolver found for a stack, ready to submit. */
public class ItemStackRenderState {
    /**
     * Only NONE here; the game's enum also has STANDARD and SPECIAL.
     */
    public enum FoilType {
        NONE
    }

    ItemDisplayContext displayContext = ItemDisplayContext.NONE;
    boolean empty = true;
    /** Kept private by the game. */
    public @Nullable SpecialModelRenderer<Object> specialRenderer;
    @Nullable Object argument;

    public void clear() {
        displayContext = ItemDisplayContext.NONE;
        empty = true;
        specialRenderer = null;
        argument = null;
    }

    /**
     * A special renderer gets its argument back; any other item draws as its model, which here
     * has no faces (the stand-in bakes no item models).
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
        if (empty) {
            return;
        }
        if (specialRenderer != null) {
            specialRenderer.submit(argument, poseStack, collector, lightCoords, overlayCoords, false, outlineColor);
        } else {
            collector.submitItem(poseStack, displayContext, lightCoords, overlayCoords, outlineColor, new int[0], List.of(),
                    Sheets.translucentItemSheet(), FoilType.NONE);
        }
    }
}
