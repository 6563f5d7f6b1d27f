/*
 * Renders the treasury projection gauntlet item as a special model with a spinning ring of runes.
 * extractArgument copies per-stack data into a MagicalItemRenderState: whether the stack holds the
 * gauntlet, the world game time, and the standalone gauntlet model. submit uses that state to draw
 * the model and then, inside the same pushed pose, the rune ring turned by game time.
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

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.item.spells.projection.TreasuryProjection.TreasuryProjectionGauntlet;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderBaseItem;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.render.geometry.MahouGeometry;
import pelbelia.mahoutsukai.render.geometry.RingGeometry;

public class TreasuryProjectionGauntletRenderer implements SpecialModelRenderer<MagicalItemRenderState> {

    private static final String RING_SCOPE = "treasury_projection_gauntlet_renderer";

    public TreasuryProjectionGauntletRenderer() {
    }

    public TreasuryProjectionGauntletRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
    }

    public void getExtents(Consumer<Vector3fc> output) {
    }

    @Override
    public @Nullable MagicalItemRenderState extractArgument(ItemStack stack) {
        MagicalItemRenderState state = new MagicalItemRenderState();
        // Only gauntlet stacks set render to true, and submit skips every other stack.
        state.render = stack.getItem() instanceof TreasuryProjectionGauntlet;
        // With no loaded level the time falls back to 0, so the ring rests at angle 0.
        state.time = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0L;
        state.model = (QuadCollection) Minecraft.getInstance().getModelManager().getStandaloneModel(RenderBaseItem.treasuryGauntlet.key);
        return state;
    }

    @Override
    public void submit(@Nullable MagicalItemRenderState state, PoseStack matrix, SubmitNodeCollector submitNodeCollector, int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        // A null state or a non-gauntlet stack draws nothing and leaves the pose stack untouched.
        if (state == null || !state.render) return;
        matrix.pushPose();
        RenderBaseItem.render(state.model, matrix, submitNodeCollector, null, true);

        float r = 1.0F;
        float g = 1.0F;
        float b = 1.0F / 1.7F;
        float a = 1.0F;
        // Multiplies first, then wraps with the remainder: for a speed of 2 at time 200, 400 % 360
        // gives 40 degrees.
        float rotation = (float) state.time * (float) MTConfig.MYSTIC_CODE_RING_SPEED % 360;
        float ringRx = 90.0F;

        float ringRz = 90.0F;

        float ringScale = 1.0F;
        // These lightmap values are fixed, so the ring ignores the lightCoords passed in.
        int lightmapX = 240;
        int lightmapY = 240;
        // The translate and rotations reach only the ring, since the model is already drawn, and
        // popPose below keeps them from later draws.
        matrix.translate(0.5, 0.5, 0.0);
        RenderUtils.rotateQ(0, 0, 1, 0, matrix);
        RenderUtils.rotateQ(ringRx, 1, 0, 0, matrix);
        RenderUtils.rotateQ(rotation, 0, 1, 0, matrix);
        float[] p1Color = new float[]{r, g, b, a};
        // The first argument works out to about 0.222.
        MahouGeometry ringGeometry = new RingGeometry(ringScale / 4.5f, 0.04f)
                .setStartingY(0.5).setFlatness(ringRz).setNumSegments(48).setColor(p1Color)
                .setType(MahoujinRenderType.createScopedRunesRenderType(RING_SCOPE, RenderUtils.runes, 0))
                .setLx(lightmapX).setLy(lightmapY);
        ringGeometry.render(matrix, submitNodeCollector);
        matrix.popPose();
    }
}
