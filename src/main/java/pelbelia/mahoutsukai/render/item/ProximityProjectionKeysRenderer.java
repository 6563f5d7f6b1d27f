/*
 * Draws an item as three copies of one standalone key model stacked at small steps along one axis.
 * extractArgument looks up the model and always marks the state renderable. submit applies one
 * rotation and offset, then emits the model three times inside a single push/pop, so the caller's
 * pose is unchanged afterwards.
 */
package pelbelia.mahoutsukai.render.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

import pelbelia.mahoutsukai.render.RenderBaseItem;
import pelbelia.mahoutsukai.render.RenderUtils;

public class ProximityProjectionKeysRenderer implements SpecialModelRenderer<MagicalItemRenderState> {

    public ProximityProjectionKeysRenderer() { }

    /**
     * Ignores both arguments and builds the same renderer as the no-argument constructor.
     */
    @SuppressWarnings("unused")
    public ProximityProjectionKeysRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
    }

    /**
     * Reports no points, so this renderer adds nothing to the extents.
     */
    public void getExtents(Consumer<Vector3fc> output) { }

    @Override
    public @Nullable MagicalItemRenderState extractArgument(ItemStack stack) {
        MagicalItemRenderState state = new MagicalItemRenderState();
        state.render = true;
        // Fetched from the model manager on every extraction, using the key of the shared red key
        // model, and cast to QuadCollection.
        state.model = (QuadCollection) Minecraft.getInstance().getModelManager().getStandaloneModel(RenderBaseItem.redkeymodel.key);
        return state;
    }

    @Override
    public void submit(@Nullable MagicalItemRenderState state, PoseStack matrix, SubmitNodeCollector submitNodeCollector,
                       int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        if (state == null || !state.render) return;
        matrix.pushPose();
        // The -90 rotation about z comes before the translate, so the offset is measured in the
        // rotated frame.
        RenderUtils.rotateQ(-90, 0, 0,1, matrix);
        matrix.translate(-0.3,-0.3,0.08);
        // three stacked keys, each offset along z
        RenderBaseItem.render(state.model,matrix,submitNodeCollector, null, true);
        // Translations accumulate, so the three copies sit at z of 0.08, 0.18 and 0.28 in that
        // frame until popPose discards them.
        matrix.translate(0,0,0.1);
        RenderBaseItem.render(state.model,matrix,submitNodeCollector, null, true);
        matrix.translate(0,0,0.1);
        RenderBaseItem.render(state.model,matrix,submitNodeCollector, null, true);
        matrix.popPose();
    }
}
