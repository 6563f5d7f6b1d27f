/*
 * Draws a butterfly entity as two mirrored wings, each built from seven stacked textured quads:
 * one untinted base layer and six layers tinted by the entity's per-layer RGB colors. In the
 * current pipeline, extractRenderState copies the interpolated wing angle, size, yaw, pitch and a
 * snapshot of the colors into ButterflyRenderState, and submit then builds the pose and queues the
 * geometry through the SubmitNodeCollector. The render method and the entity-based drawWing and
 * drawTexture overloads form a second path that reads the entity directly and writes into the
 * client's shared buffer source. Both paths draw only for the caster unless the config flag makes
 * the effect visible to others.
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

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.butterfly.ButterflyEntity;
import pelbelia.mahoutsukai.render.DummyEntityRenderState;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderUtils;

public class RenderButterfly extends EntityRenderer<ButterflyEntity, RenderButterfly.ButterflyRenderState> {
    private static final Identifier butterfly1 = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/butterfly1.png");
    private static final Identifier butterfly2 = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/butterfly2.png");
    private static final Identifier butterfly3 = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/butterfly3.png");
    private static final Identifier butterfly4 = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/butterfly4.png");
    private static final Identifier butterfly5 = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/butterfly5.png");
    private static final Identifier butterfly6 = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/butterfly6.png");
    private static final Identifier butterfly7 = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/butterfly7.png");
    private static final String BUILTIN_TEXT_SCOPE = "butterfly_entity";
    /**
     * The seven render types share one scope string and differ only by texture. b1 is the untinted
     * base layer, and b2 to b7 pair with colors rows 0 to 5 in drawWing.
     */
    private static final RenderType b1 = MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, butterfly1, 0,  true);
    private static final RenderType b2 = MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, butterfly2, 0,  true);
    private static final RenderType b3 = MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, butterfly3, 0,  true);
    private static final RenderType b4 = MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, butterfly4, 0,  true);
    private static final RenderType b5 = MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, butterfly5, 0,  true);
    private static final RenderType b6 = MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, butterfly6, 0,  true);
    private static final RenderType b7 = MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, butterfly7, 0,  true);

    public static class ButterflyRenderState extends DummyEntityRenderState {
        public boolean visible;
        public float angle;
        public float size;
        public float yaw;
        public float pitch;
        /**
         * Six rows of RGB, one per tinted layer. drawWing divides each value by 255, so the values
         * are expected on a 0 to 255 scale.
         */
        public final float[][] colors = new float[6][3];
    }

    public RenderButterfly(EntityRendererProvider.Context renderManagerIn) {
        super(renderManagerIn);
    }

    @Override
    public ButterflyRenderState createRenderState() {
        return new ButterflyRenderState();
    }

    @Override
    public void extractRenderState(ButterflyEntity entity, ButterflyRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // With no local player, only the config flag can make the butterfly visible. A null caster
        // UUID fails the equals check, so it is hidden unless the flag is set.
        state.visible = MTConfig.BUTTERFLY_EFFECT_VISIBLE_TO_OTHERS ||
                (Minecraft.getInstance().player != null && Minecraft.getInstance().player.getUUID().equals(entity.getCasterUUID()));
        // Linear interpolation between ticks, for example prevangle 10, angle 30 and partialTicks
        // 0.25 give 15.
        state.angle = entity.prevangle + partialTicks * (entity.angle - entity.prevangle);
        state.size = entity.getSize();
        // Yaw goes through calcPartialYaw so a turn across the 0/360 seam takes the short arc.
        // Pitch is taken from the current tick without interpolation.
        state.yaw = calcPartialYaw(entity.yRot, entity.yRotO, partialTicks);
        state.pitch = entity.xRot;
        // The values are copied element by element into the state's own array, so submit draws the
        // colors captured at extraction time.
        for (int i=0; i < state.colors.length; i++) {
            state.colors[i][0] = entity.colors[i][0];
            state.colors[i][1] = entity.colors[i][1];
            state.colors[i][2] = entity.colors[i][2];
        }
    }

    @Override
    public void submit(ButterflyRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        if (state.visible) {
            // Order matters: scale, then yaw, then pitch, then the flap angle about Z, so the
            // wings flap in the butterfly's own frame.
            poseStack.pushPose();
            poseStack.scale(state.size, state.size, state.size);
            RenderUtils.rotateQ(state.yaw, 0, 1, 0, poseStack);
            RenderUtils.rotateQ(state.pitch, 1, 0, 0, poseStack);
            RenderUtils.rotateQ(state.angle, 0, 0, 1, poseStack); // Right wing

            // With m = 0 every layer offset is zero, so all seven quads lie in the same plane and
            // their stacking depends only on draw order, base first.
            drawWing(state, poseStack, submitNodeCollector, 0f);
            // Adding 180 - 2*angle to the current angle leaves a net Z rotation of 180 - angle.
            // For angle 30, the first wing sits at 30 and the second at 150, mirrored about 90.
            RenderUtils.rotateQ(180 - 2 * state.angle, 0, 0, 1, poseStack);

            drawWing(state, poseStack, submitNodeCollector, 0f);
            poseStack.popPose();
        }
        // The parent submit runs whether or not the wings were drawn.
        super.submit(state, poseStack, submitNodeCollector, camera);
    }

    // Legacy

    public void render(ButterflyEntity entityIn, float entityYaw, float partialTicks, PoseStack matrix, MultiBufferSource buf, int packedLightIn){
        // Legacy path with the same visibility rule as extractRenderState, but evaluated every
        // frame against the live entity.
        boolean isCaster = (entityIn.getCasterUUID() != null && Minecraft.getInstance().player!=null && Minecraft.getInstance().player.getUUID().equals(entityIn.getCasterUUID()));
        if(MTConfig.BUTTERFLY_EFFECT_VISIBLE_TO_OTHERS || isCaster){
            matrix.pushPose();
            // Same interpolation and transform order as submit, except that the values are read
            // from the entity rather than from a render state.
            float angle = entityIn.prevangle + partialTicks * (entityIn.angle - entityIn.prevangle);
            float size = entityIn.getSize();
            float yaw = calcPartialYaw(entityIn.yRot, entityIn.yRotO, partialTicks);
            matrix.scale(size, size, size);
            RenderUtils.rotateQ(yaw, 0, 1, 0, matrix);
            RenderUtils.rotateQ(entityIn.xRot, 1, 0, 0, matrix);
            RenderUtils.rotateQ(angle, 0, 0, 1, matrix); // Right wing

            drawWing(entityIn,matrix, 0.f);
            RenderUtils.rotateQ(180 - 2 * angle, 0, 0, 1, matrix);

            drawWing(entityIn,matrix, 0.f);
            matrix.popPose();
        }
    }

    /**
     * The entity-based twin of the static drawWing. Each call writes straight into the client's
     * buffer source instead of queuing through a collector.
     */
    private void drawWing(ButterflyEntity e, PoseStack matrix, float m){

        // The base layer is drawn black and opaque. The tinted layers after it use the entity's
        // colors scaled from 0 to 255 down to 0 to 1.
        drawTexture(0.f * m, matrix,0.f, 0.f,0.f, 1.f, b1);
        drawTexture(0.001f * m, matrix,e.colors[0][0]/255f, e.colors[0][1]/255f, e.colors[0][2]/255f, 1.f, b2);
        drawTexture(0.001f * m, matrix,e.colors[1][0]/255f, e.colors[1][1]/255f, e.colors[1][2]/255f, 1.f, b3);
        drawTexture(0.001f * m, matrix,e.colors[2][0]/255f, e.colors[2][1]/255f, e.colors[2][2]/255f, 1.f, b4);
        drawTexture(0.001f * m, matrix,e.colors[3][0]/255f, e.colors[3][1]/255f, e.colors[3][2]/255f, 1.f, b5);
        drawTexture(0.001f * m, matrix,e.colors[4][0]/255f, e.colors[4][1]/255f, e.colors[4][2]/255f, 1.f, b6);
        drawTexture(0.001f * m, matrix,e.colors[5][0]/255f, e.colors[5][1]/255f, e.colors[5][2]/255f, 1.f, b7);
    }

    // Legacy
    private void drawTexture(float cy, PoseStack matrix, float r, float g, float b, float a, RenderType type){
        // 240 in both lightmap coordinates is the fully lit value, so the wings ignore world
        // lighting.
        int lightmapX = 240;
        int lightmapY = 240;
        Matrix4f positionMatrix = matrix.last().pose();
        MultiBufferSource.BufferSource buffer = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer bb = buffer.getBuffer(type);
        // A unit square on the XZ plane at height cy. U and V run opposite to X and Z, so the
        // corner at x=0, z=0 samples texture coordinate (1,1).
        bb.addVertex(positionMatrix,0.f, cy, 0.f).setColor(r,g,b,a).setUv(1.f, 1.f).setUv2(lightmapX,lightmapY);
        bb.addVertex(positionMatrix,0.f, cy,1.f).setColor(r,g,b,a).setUv(1.f, 0.f).setUv2(lightmapX,lightmapY);
        bb.addVertex(positionMatrix,1.f, cy, 1.f).setColor(r,g,b,a).setUv(0.f, 0.f).setUv2(lightmapX,lightmapY);
        bb.addVertex(positionMatrix,1.f, cy, 0.f).setColor(r,g,b,a).setUv(0.f, 1.f).setUv2(lightmapX,lightmapY);
        // Each quad is handed to RenderUtils.conditionalBatchEnder together with its render type
        // and buffer source right after its four vertices are written.
        RenderUtils.conditionalBatchEnder(type, buffer);
    }

    private static void drawWing(ButterflyRenderState state, PoseStack matrix, SubmitNodeCollector submitNodeCollector, float m) {
        // Same layer order and color scaling as the legacy drawWing, but it reads from the render
        // state snapshot.
        drawTexture(0.f * m, matrix, submitNodeCollector, 0.f, 0.f,0.f, 1.f, b1);
        drawTexture(0.001f * m, matrix, submitNodeCollector, state.colors[0][0]/255f, state.colors[0][1]/255f, state.colors[0][2]/255f, 1.f, b2);
        drawTexture(0.001f * m, matrix, submitNodeCollector, state.colors[1][0]/255f, state.colors[1][1]/255f, state.colors[1][2]/255f, 1.f, b3);
        drawTexture(0.001f * m, matrix, submitNodeCollector, state.colors[2][0]/255f, state.colors[2][1]/255f, state.colors[2][2]/255f, 1.f, b4);
        drawTexture(0.001f * m, matrix, submitNodeCollector, state.colors[3][0]/255f, state.colors[3][1]/255f, state.colors[3][2]/255f, 1.f, b5);
        drawTexture(0.001f * m, matrix, submitNodeCollector, state.colors[4][0]/255f, state.colors[4][1]/255f, state.colors[4][2]/255f, 1.f, b6);
        drawTexture(0.001f * m, matrix, submitNodeCollector, state.colors[5][0]/255f, state.colors[5][1]/255f, state.colors[5][2]/255f, 1.f, b7);
    }

    private static void drawTexture(float cy, PoseStack matrix, SubmitNodeCollector submitNodeCollector, float r, float g, float b, float a, RenderType type){
        int lightmapX = 240;
        int lightmapY = 240;
        // The vertices are written inside the callback, using the pose the collector passes in
        // rather than reading matrix.last() directly. The color and offset values are captured by
        // the lambda.
        submitNodeCollector.submitCustomGeometry(matrix, type, (pose, bb) -> {
            Matrix4f positionMatrix = pose.pose();
            bb.addVertex(positionMatrix,0.f, cy, 0.f).setColor(r,g,b,a).setUv(1.f, 1.f).setUv2(lightmapX,lightmapY);
            bb.addVertex(positionMatrix,0.f, cy,1.f).setColor(r,g,b,a).setUv(1.f, 0.f).setUv2(lightmapX,lightmapY);
            bb.addVertex(positionMatrix,1.f, cy, 1.f).setColor(r,g,b,a).setUv(0.f, 0.f).setUv2(lightmapX,lightmapY);
            bb.addVertex(positionMatrix,1.f, cy, 0.f).setColor(r,g,b,a).setUv(0.f, 1.f).setUv2(lightmapX,lightmapY);
        });
    }

    // Normalizes both yaws into [0, 360] and interpolates across the shorter arc.
    public static float calcPartialYaw(float yw, float pyw, float partial){
        // Java's % keeps the sign of the dividend, so -90 % 360 is -90, and the next step turns it
        // into 270.
        yw = yw % 360;
        if (yw < 0){
            yw += 360;
        }
        if (yw > 360){
            yw = yw - 360;
        }
        pyw = pyw % 360;
        if (pyw < 0) {
            pyw += 360;
        }
        if (pyw > 360){
            pyw = pyw - 360;
        }
        // When yw < pyw, wrapped is the distance across the seam (yw + 360 - pyw) and direct is
        // pyw - yw.
        if (yw < pyw){
            float wrapped = yw + (360f - pyw);
            float direct = pyw - yw;
            if (direct < wrapped) {
                // wrapped is the distance across the 0/360 seam and direct the one without it. The
                // result runs from pyw down to yw; it is not normalized again, so the seam
                // branches can leave 0..360.
                return (pyw - partial * direct);
            } else {
                // For pyw 350 and yw 10: wrapped is 20 and direct is 340, so the result is 350 +
                // partial*20, giving 360 at partial 0.5 and 370 at partial 1, which equals 10
                // modulo 360.
                return (partial * wrapped + pyw);
            }
        } else {
            // When yw >= pyw, the seam distance is pyw + 360 - yw and the direct distance is yw -
            // pyw.
            float wrapped = pyw + (360f - yw);
            float direct = yw - pyw;
            if (direct < wrapped) {
                // For pyw 90 and yw 120: direct is 30 and wrapped is 330, so the result is 90 +
                // partial*30, reaching 120 at partial 1.
                return (partial * direct + pyw);
            } else {
                // For pyw 10 and yw 350: wrapped is 20, so the result is 10 - partial*20, ending
                // at -10, which equals 350 modulo 360.
                return (pyw - partial * wrapped);
            }
        }
    }
}
