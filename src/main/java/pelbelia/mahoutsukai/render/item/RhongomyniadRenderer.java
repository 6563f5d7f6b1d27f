/*
 * Draws the lance item's base model and, when allowed, four rune-textured spirals around it that
 * spin with the client tick counter. extractArgument requires a Rhongomyniad stack that the
 * jousting handler approves, and records the tick counter and the standalone model. submit renders
 * the model in its own pose scope, then derives one rotation angle and one texture offset from the
 * tick count and passes them to renderSpiral four times, a quarter turn apart. renderSpiral copies
 * its arguments into a new SpiralGeometry and tells it to render.
 */
package pelbelia.mahoutsukai.render.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.client.ClientHandler;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.item.lance.Rhongomyniad;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderBaseItem;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.render.geometry.SpiralGeometry;

public class RhongomyniadRenderer implements SpecialModelRenderer<MagicalItemRenderState> {

    /**
     * One scope name per spiral, so each spiral gets its own scoped rune render type.
     */
    private static final String RUNE_SCOPE_1 = "rhongomyniad_renderer_1";
    private static final String RUNE_SCOPE_2 = "rhongomyniad_renderer_2";
    private static final String RUNE_SCOPE_3 = "rhongomyniad_renderer_3";
    private static final String RUNE_SCOPE_4 = "rhongomyniad_renderer_4";

    public RhongomyniadRenderer() { }

    @SuppressWarnings("unused")
    public RhongomyniadRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) { }

    public void getExtents(Consumer<Vector3fc> output) { }

    @Override
    public @Nullable MagicalItemRenderState extractArgument(ItemStack stack) {
        MagicalItemRenderState state = new MagicalItemRenderState();
        // Both conditions must hold; otherwise submit returns early and draws neither the model
        // nor the spirals.
        state.render = stack.getItem() instanceof Rhongomyniad && MahouTsukaiMod.jousting.shouldRender(stack);
        // Uses the client tick counter instead of level time, but only while a level is loaded;
        // otherwise 0.
        state.time = Minecraft.getInstance().level != null ? ClientHandler.clientTickCounter : 0;
        state.model = (QuadCollection) Minecraft.getInstance().getModelManager().getStandaloneModel(RenderBaseItem.rhongomyniad.key);
        return state;
    }

    @Override
    public void submit(@Nullable MagicalItemRenderState state, PoseStack matrix, SubmitNodeCollector submitNodeCollector,
                       int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        if (state == null || !state.render) return;
        matrix.pushPose();
        RenderBaseItem.render(state.model,matrix,submitNodeCollector, null, true);
        matrix.popPose();
        float rotation = 0f;
        float yaw = 0f;
        float pitch = 180f;
        float offsetx = 0.53f;
        float offsety = 0.5f;
        float offsetz = 0.52f;
        float a = 1.0f;
        // The spin rate is the configured ring speed times 8.
        double speed = MTConfig.POWER_CONSOLIDATION_CALIBURN_RING_SPEED*8.0;
        float ring = 90f;
        float size = 1f;
        // The tick count is reduced mod 360, scaled by speed and reduced again. With a ring speed
        // of 0.5 (speed 4) and time 100, rotation = 400 % 360 = 40.
        float pull = (float) (state.time % 360);
        rotation += pull*speed;
        rotation %= 360f;
        matrix.pushPose();
        matrix.translate(offsetx,offsety,offsetz);
        // Yaw is 0, so this turn changes nothing, and pitch 180 flips the frame about x before the
        // spin about y is applied.
        RenderUtils.rotateQ(yaw,0,1,0,matrix);
        RenderUtils.rotateQ(pitch,1,0,0,matrix);
        RenderUtils.rotateQ(-rotation,0,1,0,matrix);
        int lightmapX = 240;
        int lightmapY = 240;
        // Color is given as 0-255 components and divided into 0..1, for example 191/255 ≈ 0.75.
        float r = 191;
        float g = 241;
        float b = 251;
        r/=255;
        g/=255;
        b/=255;
        RenderType runes1 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType(RUNE_SCOPE_1, RenderUtils.runes,0));
        RenderType runes2 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType(RUNE_SCOPE_2, RenderUtils.runes,0));
        RenderType runes3 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType(RUNE_SCOPE_3, RenderUtils.runes,0));
        RenderType runes4 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType(RUNE_SCOPE_4, RenderUtils.runes,0));
        // Texture offset in [0, 1) for non-negative rotation. A rotation of 40 gives texs ≈ 0.111,
        // so the runes scroll with the spin.
        float texs = ((rotation%360)/360);
        texs %= 1;
        // four spirals, each a quarter turn apart
        renderSpiral(matrix, submitNodeCollector, 0.907f, ring, size/3, 0.2f, 48, lightmapX, lightmapY, r, g, b, a,runes1, -0.052f, 0.03f, texs);
        // Rotations accumulate on the same pose, so the spirals sit at 0, 90, 180 and 270 degrees
        // until the final popPose.
        RenderUtils.rotateQ(90,0,1,0,matrix);
        renderSpiral(matrix, submitNodeCollector, 0.907f, ring-20, size/3, 0.2f, 48, lightmapX, lightmapY, r, g, b, a,runes2, -0.052f, 0.03f, texs);
        RenderUtils.rotateQ(90,0,1,0,matrix);
        renderSpiral(matrix, submitNodeCollector, 0.907f, ring-20, size/3, 0.2f, 48, lightmapX, lightmapY, r, g, b, a,runes3, -0.052f, 0.03f, texs);
        RenderUtils.rotateQ(90,0,1,0,matrix);
        renderSpiral(matrix, submitNodeCollector, 0.907f, ring-20, size/3, 0.2f, 48, lightmapX, lightmapY, r, g, b, a,runes4, -0.052f, 0.03f, texs);
        matrix.popPose();
    }

    /**
     * Maps its arguments onto a fresh SpiralGeometry: cy becomes the starting y, lx and ly the
     * lightmap coordinates, and r, g, b, a a new color array. It then renders through the
     * collector with the current pose.
     */
    private static void renderSpiral(PoseStack matrix, SubmitNodeCollector submitNodeCollector, double cy, float flatness,
                                     float radius, float height, int segments, int lx, int ly, float r, float g, float b,
                                     float a,RenderType type, float lengthen, float innerRadius, float texs) {
        SpiralGeometry spiral = new SpiralGeometry(flatness, radius, height);
        spiral.setStartingY(cy);
        spiral.setNumSegments(segments);
        spiral.setLengthen(lengthen);
        spiral.setInnerRadius(innerRadius);
        spiral.setTexs(texs);
        spiral.setColor(new float[]{r, g, b, a});
        spiral.setLx(lx);
        spiral.setLy(ly);
        spiral.setType(type);
        spiral.render(matrix, submitNodeCollector);
    }
}
