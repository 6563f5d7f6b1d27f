/*
 * Draws a timed spell effect for an excalibur smite entity as overlapping phases driven by the
 * entity's progress counter: a rotating ring of magic-circle quads, a central circle with a glow,
 * a beam made of nested cylinders, and a final full-strength pass drawn over them. The renderer's
 * own submit path only delegates to the base class, and the drawing happens in the static
 * renderExcaliburSmite. That method moves the pose to the given position and calls the three
 * helpers with alpha, size and height worked out for each phase. Each helper pushes and pops its
 * own pose and ends its batches right away, so geometry is drawn per render type and not deferred.
 */
package pelbelia.mahoutsukai.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;

import pelbelia.mahoutsukai.entity.ExcaliburSmiteEntity;
import pelbelia.mahoutsukai.render.DummyEntityRenderState;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderUtils;

public class RenderExcaliburSmiteEntity extends EntityRenderer<ExcaliburSmiteEntity, DummyEntityRenderState> {
    private static final Identifier mahoujin = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/mahoujin_casting.png");
    private static final Identifier beam = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/white.png");
    private static final Identifier runes = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/runes.png");
    /**
     * Scope shared by the circle render types built in renderRingOfCircles and
     * renderCircleInMiddle.
     */
    private static final String BUILTIN_TEXT_SCOPE = "excalibur_smite_mahoujin_builtin_text";

    public RenderExcaliburSmiteEntity(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    public DummyEntityRenderState createRenderState() {
        return new DummyEntityRenderState();
    }

    @Override
    public void submit(DummyEntityRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        super.submit(state, poseStack, submitNodeCollector, camera);
    }

    /**
     * Progress is clamped to 0–100 and split into windows: phase 1 covers 0–30, phase 2 covers
     * 20–50, phase 3 covers 40–80 and phase 4 covers 80 upward. A phase is drawn only while its
     * own progress is above zero, so at progress 0 or below nothing is drawn, and above 100 the
     * first three phases stay at their final state.
     */
    public static void renderExcaliburSmite(ExcaliburSmiteEntity entity, double x, double y, double z, float roll, PoseStack matrix, float partialTicks) {
        int progress = entity.getProgress();
        int color = entity.getColor();

        // Unpacks 0xRRGGBB and ignores the top byte, so 0xFF8000 gives r=1.0, g≈0.502, b=0.
        float r = (color >> 16 & 255) / 255.0F;
        float g = (color >> 8 & 255) / 255.0F;
        float b = (color & 255) / 255.0F;
        float a = 1.0F;

        matrix.pushPose();
        matrix.translate(x, y, z);

        // 240 is the full-bright lightmap value, so the effect ignores world lighting.
        int lightmapX = 240;
        int lightmapY = 240;

        MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();

        // For example, progress 50 gives 0.5, and progress 150 clamps to 1.0.
        float normalizedProgress = Math.min(progress / 100.0F, 1.0F);

        // Phase 1: Outer ring of rotating mahoujin circles
        float phase1Progress = Math.min(Math.max((normalizedProgress * 100.0F - 0.0F) / 30.0F, 0.0F), 1.0F);
        // At progress 15, phase1Progress is 0.5, fadeAlpha reaches 1.0 and the ring has turned
        // 180°; the fade completes halfway through the phase.
        if (phase1Progress > 0.0F) {
            float fadeAlpha = Math.min(phase1Progress * 2.0F, 1.0F);
            float rotation = phase1Progress * 360.0F;
            renderRingOfCircles(matrix, bufferSource, 12, 5.0F, 40.0F, r, g, b, a * fadeAlpha, lightmapX, lightmapY, rotation, 60.0F);
        }

        // Phase 2: Mid circle in center
        float phase2Progress = Math.min(Math.max((normalizedProgress * 100.0F - 20.0F) / 30.0F, 0.0F), 1.0F);
        // At progress 35, phase2Progress is 0.5, which is passed as the circle scale, giving a
        // 1-block quad at height 0.5.
        if (phase2Progress > 0.0F) {
            float fadeAlpha = Math.min(phase2Progress * 2.0F, 1.0F);
            renderCircleInMiddle(matrix, bufferSource, r, g, b, a * fadeAlpha, lightmapX, lightmapY, phase2Progress, 0.5F);
        }

        // Phase 3: Big beam down from center
        float phase3Progress = Math.min(Math.max((normalizedProgress * 100.0F - 40.0F) / 40.0F, 0.0F), 1.0F);
        // At progress 60, phase3Progress is 0.5, so the beam reaches 32 of 64 blocks with alpha
        // 1.0 × 0.7.
        if (phase3Progress > 0.0F) {
            float fadeAlpha = Math.min(phase3Progress * 2.0F, 1.0F);
            float beamStartHeight = 64.0F;
            float beamCurrentLength = phase3Progress * beamStartHeight;
            renderBeamDownMiddle(matrix, bufferSource, r, g, b, a * fadeAlpha * 0.7F, lightmapX, lightmapY, beamCurrentLength, phase3Progress);
        }

        // Phase 4: Everything at full size with rising intensity
        float phase4Progress = Math.min(Math.max((normalizedProgress * 100.0F - 80.0F) / 20.0F, 0.0F), 1.0F);
        // Drawn on top of the first three phases, which are all at 1.0 by now. Intensity goes from
        // 0.5 at progress 80 to 1.0 at 100. The ring rotation uses the raw, unclamped progress, so
        // it keeps turning (180° at progress 90) after the other values stop changing.
        if (phase4Progress > 0.0F) {
            float intensity = 0.5F + phase4Progress * 0.5F;

            // Render glowing ring
            renderRingOfCircles(matrix, bufferSource, 16, 6.0F, 50.0F, r, g, b, a * intensity, lightmapX, lightmapY, progress * 2.0F, 64.0F);

            // Bright center
            renderCircleInMiddle(matrix, bufferSource, r, g, b, a * intensity * 1.5F, lightmapX, lightmapY, 12.5F, 64.0F);

            // Full beam
            renderBeamDownMiddle(matrix, bufferSource, r, g, b, a * intensity, lightmapX, lightmapY, 64.0F, phase4Progress);
        }

        // Balances the pushPose above, so the caller's pose stack is left as it was.
        matrix.popPose();
    }

    /**
     * Places numCircles quads evenly on a circle of ringRadius at the given height, spins the
     * whole ring by rotation about Y, then adds a rune ring just outside the circles. With 12
     * circles, they sit 30° apart, and i=3 lands at angle 90°, so x=ringRadius and z=0. With
     * numCircles 0 the loop does not run and only the rune ring is drawn.
     */
    public static void renderRingOfCircles(PoseStack matrix, MultiBufferSource.BufferSource buffer, int numCircles, float circleSize, float ringRadius, float r, float g, float b, float a, int lightmapX, int lightmapY, float rotation, float height) {
        RenderType circleType = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, mahoujin, 0, false));
        matrix.pushPose();

        matrix.translate(0.0F, height, 0.0F);

        // Applied before the loop, so it turns the whole ring about its centre and not each
        // circle.
        RenderUtils.rotateQ(rotation, 0.0F, 1.0F, 0.0F, matrix);

        for (int i = 0; i < numCircles; i++) {
            matrix.pushPose();

            float angle = (360.0F / numCircles) * i;
            float rad = (float)Math.toRadians(angle);
            float x = ringRadius * (float)Math.sin(rad);
            float z = ringRadius * (float)Math.cos(rad);

            matrix.translate(x, 0.0F, z);

            // These rotations come after the per-circle translate, so they turn the quad about its
            // own centre: first by the negative of its placement angle, then tilted 15° about its
            // local X axis.
            RenderUtils.rotateQ(-angle, 0.0F, 1.0F, 0.0F, matrix);
            RenderUtils.rotateQ(15.0F, 1.0F, 0.0F, 0.0F, matrix);
            // The quad is a unit square, so circleSize is its side length in blocks.
            matrix.scale(circleSize, circleSize, circleSize);

            VertexConsumer bb = buffer.getBuffer(circleType);
            Matrix4f m = matrix.last().pose();

            // Corners go around the square, unlike the strip order used for the glow in
            // renderCircleInMiddle, and the UVs cover the whole texture.
            bb.addVertex(m, -0.5F, 0.0F, -0.5F).setColor(r, g, b, a).setUv(0.0F, 0.0F).setUv2(lightmapX, lightmapY);
            bb.addVertex(m, -0.5F, 0.0F,  0.5F).setColor(r, g, b, a).setUv(0.0F, 1.0F).setUv2(lightmapX, lightmapY);
            bb.addVertex(m,  0.5F, 0.0F,  0.5F).setColor(r, g, b, a).setUv(1.0F, 1.0F).setUv2(lightmapX, lightmapY);
            bb.addVertex(m,  0.5F, 0.0F, -0.5F).setColor(r, g, b, a).setUv(1.0F, 0.0F).setUv2(lightmapX, lightmapY);

            matrix.popPose();
        }

        // Draws all circles before the rune ring's batch.
        buffer.endBatch(circleType);

        // Add subtle outer ring
        RenderType ringType = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("excalibur_smite_outer_ring", runes, 0));
        // The radius argument sits just past the circles' centres: 40+5=45 in phase 1 and 50+6=56
        // in phase 4, drawn at half alpha.
        RenderUtils.renderRing(matrix, buffer, 0.0, 0.0F, ringRadius + circleSize,
                0.2F, 64, lightmapX, lightmapY, r, g, b, a * 0.5F, ringType);
        buffer.endBatch(ringType);

        matrix.popPose();
    }

    /**
     * Draws one magic-circle quad of side scale×2 at the given height, plus a white glow quad over
     * it. Phase 2 passes scale 0–1 (up to 2 blocks), and phase 4 passes 12.5, giving a 25-block
     * circle at height 64.
     */
    public static void renderCircleInMiddle(PoseStack matrix, MultiBufferSource.BufferSource buffer, float r, float g, float b, float a, int lightmapX, int lightmapY, float scale, float height) {
        RenderType circleType = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, mahoujin, 1, true));

        matrix.pushPose();
        matrix.translate(0.0F, height, 0.0F);

        matrix.scale(scale * 2.0F, scale * 2.0F, scale * 2.0F);

        VertexConsumer bb = buffer.getBuffer(circleType);
        Matrix4f m = matrix.last().pose();

        bb.addVertex(m, -0.5F, 0.0F, -0.5F).setColor(r, g, b, a).setUv(0.0F, 0.0F).setUv2(lightmapX, lightmapY);
        bb.addVertex(m, -0.5F, 0.0F,  0.5F).setColor(r, g, b, a).setUv(0.0F, 1.0F).setUv2(lightmapX, lightmapY);
        bb.addVertex(m,  0.5F, 0.0F,  0.5F).setColor(r, g, b, a).setUv(1.0F, 1.0F).setUv2(lightmapX, lightmapY);
        bb.addVertex(m,  0.5F, 0.0F, -0.5F).setColor(r, g, b, a).setUv(1.0F, 0.0F).setUv2(lightmapX, lightmapY);

        // Add glow
        RenderType glowType = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("excalibur_smite_glow", beam, 0));
        bb = buffer.getBuffer(glowType);
        float glowScale = 0.8F;
        // The scale compounds onto the circle's scale, so the glow is 80% of the circle's side.
        // The 0.01 lift is scaled as well: at scale 12.5 it becomes 0.01×25×0.8 = 0.2 blocks.
        matrix.scale(glowScale, glowScale, glowScale);
        m = matrix.last().pose();

        float glowAlpha = a * 0.3F;
        // Raised 0.01 above the circle so the two quads are not coplanar and don't z-fight. The
        // glow type is a triangle strip, so the square's corners go in strip order.
        bb.addVertex(m, -0.5F, 0.01F, -0.5F).setColor(1.0F, 1.0F, 1.0F, glowAlpha).setUv(0.0F, 0.0F).setUv2(lightmapX, lightmapY);
        bb.addVertex(m, -0.5F, 0.01F,  0.5F).setColor(1.0F, 1.0F, 1.0F, glowAlpha).setUv(0.0F, 1.0F).setUv2(lightmapX, lightmapY);
        bb.addVertex(m,  0.5F, 0.01F, -0.5F).setColor(1.0F, 1.0F, 1.0F, glowAlpha).setUv(1.0F, 0.0F).setUv2(lightmapX, lightmapY);
        bb.addVertex(m,  0.5F, 0.01F,  0.5F).setColor(1.0F, 1.0F, 1.0F, glowAlpha).setUv(1.0F, 1.0F).setUv2(lightmapX, lightmapY);

        // Both buffers stay open until here, and the circle batch is drawn before the glow.
        buffer.endBatch(circleType);
        buffer.endBatch(glowType);
        matrix.popPose();
    }

    /**
     * Draws three concentric open tubes from y=beamLength down to y=0: radius 4 in the tint at 30%
     * alpha, radius 2.4 in white at 60%, and radius 1 in white at 90%. Rune rings mark the tube's
     * top (radius 5) and base (radius 4.5). The base stays at the origin while the top rises, so a
     * length of 32 spans y 0–32.
     */
    public static void renderBeamDownMiddle(PoseStack matrix, MultiBufferSource.BufferSource buffer, float r, float g, float b, float a, int lightmapX, int lightmapY, float beamLength, float progress) {
        float outerRadius = 4.0F;

        matrix.pushPose();
        // The cylinders are built from their local y=0 downward, so moving up by beamLength puts
        // their bottom at the origin.
        matrix.translate(0.0F, beamLength, 0.0F);

        // Draw the beam as cylinder extending downward from current height
        RenderType outerBeamType = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("excalibur_smite_outer_beam", beam, 0));
        renderBeamCylinderFromTop(matrix, buffer, outerRadius, beamLength, r, g, b, a * 0.3F, lightmapX, lightmapY, outerBeamType);

        RenderType innerBeamType = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("excalibur_smite_inner_beam", beam, 0));
        renderBeamCylinderFromTop(matrix, buffer, outerRadius * 0.6F, beamLength, 1.0F, 1.0F, 1.0F, a * 0.6F, lightmapX, lightmapY, innerBeamType);

        RenderType coreBeamType = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("excalibur_smite_core_beam", beam, 0));
        renderBeamCylinderFromTop(matrix, buffer, outerRadius * 0.25F, beamLength, 1.0F, 1.0F, 1.0F, a * 0.9F, lightmapX, lightmapY, coreBeamType);

        // Batches are drawn from the outermost tube to the core.
        buffer.endBatch(outerBeamType);
        buffer.endBatch(innerBeamType);
        buffer.endBatch(coreBeamType);
        matrix.popPose();

        // Top ring showing beam top
        matrix.pushPose();
        matrix.translate(0.0F, beamLength, 0.0F);
        RenderType topRingType = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("excalibur_smite_top_ring", runes, 0));
        RenderUtils.renderRing(matrix, buffer, 0.0, 0.0F, outerRadius + 1.0F, 0.3F, 48,
                lightmapX, lightmapY, r, g, b, a * 0.6F, topRingType);
        buffer.endBatch(topRingType);
        matrix.popPose();

        // Bottom ring (at origin, y=0)
        matrix.pushPose();
        matrix.translate(0.0F, 0.0F, 0.0F);
        RenderType bottomRingType = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("excalibur_smite_bottom_ring", runes, 0));
        RenderUtils.renderRing(matrix, buffer, 0.0, 0.0F, outerRadius + 0.5F, 0.25F, 48,
                lightmapX, lightmapY, r, g, b, a * 0.5F, bottomRingType);
        buffer.endBatch(bottomRingType);
        matrix.popPose();
    }

    /**
     * Emits a top and a bottom vertex for each of 17 angles (i runs 0 to 16), so the last pair
     * repeats the first angle and closes the tube. The alternating top/bottom order is the zigzag
     * a triangle strip needs. U runs 0→1 around the tube, and V is 0 at the top and 1 at the
     * bottom. The pose is read once here, and the caller ends the batch.
     */
    private static void renderBeamCylinderFromTop(PoseStack matrix, MultiBufferSource buffer, float radius, float height, float r, float g, float b, float a, int lightmapX, int lightmapY, RenderType type) {
        VertexConsumer bb = buffer.getBuffer(type);
        Matrix4f m = matrix.last().pose();

        int segments = 16;
        double angleStep = (Math.PI * 2.0) / segments;

        for (int i = 0; i <= segments; i++) {
            float angle = (float)(i * angleStep);
            float x = radius * (float)Math.cos(angle);
            float z = radius * (float)Math.sin(angle);

            // Start from top (y=0 in local space) and go down (y=negative)
            bb.addVertex(m, x, 0.0F, z).setColor(r, g, b, a).setUv((float)i / segments, 0.0F).setUv2(lightmapX, lightmapY);
            bb.addVertex(m, x, -height, z).setColor(r, g, b, a).setUv((float)i / segments, 1.0F).setUv2(lightmapX, lightmapY);
        }
    }

}
