/*
 * Draws a fae as two camera-facing squares with custom shader pipelines: a larger translucent
 * glow, then a smaller core drawn over it, both tinted with a brightened version of the entity's
 * colour. The renderer's submit only delegates to the base class, and the drawing happens in the
 * static render path. That path moves the pose by the caller's offset plus half a block up and
 * turns it toward the camera entity's interpolated yaw and pitch. It then draws the glow batch
 * before the core batch.
 */
package pelbelia.mahoutsukai.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

import pelbelia.mahoutsukai.entity.fae.FaeEntity;
import pelbelia.mahoutsukai.render.DummyEntityRenderState;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.render.shader.ModShaders;

public class RenderFaeEntity extends EntityRenderer<FaeEntity, DummyEntityRenderState> {

    public static Identifier texture = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/fae.png");
    /**
     * Built once in static initialisation and shared by every fae. The core type uses the lightmap
     * and the glow type does not.
     */
    public static RenderType type = MahoujinRenderType.createCachedRenderType("fae_shader_core",
            MahoujinRenderType.defaultTypeSettings(ModShaders.FAE_CORE_PIPELINE, false, true).withTexture("Sampler0", texture).useLightmap().createRenderSetup());
    public static RenderType glowType = MahoujinRenderType.createCachedRenderType("fae_shader_glow",
            MahoujinRenderType.defaultTypeSettings(ModShaders.FAE_GLOW_PIPELINE, false, true).withTexture("Sampler0", texture).createRenderSetup());

    public RenderFaeEntity(EntityRendererProvider.Context renderManagerIn) {
        super(renderManagerIn);
    }

    @Override
    public DummyEntityRenderState createRenderState() {
        return new DummyEntityRenderState();
    }

    @Override
    public void submit(DummyEntityRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        super.submit(state, poseStack, submitNodeCollector, camera);
    }

    public static void render(FaeEntity entity, double x, double y, double z, PoseStack matrix, float partialTicks) {
        renderTexture(entity, x, y, z, matrix, partialTicks);
    }

    /**
     * The pose is translated and rotated without a push or pop, so these transforms stay on the
     * caller's stack and the caller must bracket the call.
     */
    public static void renderTexture(FaeEntity entity, double x, double y, double z, PoseStack matrix, float partialTicks) {
        // getColor's components are divided by 255, so they are taken as 0–255 values.
        float[] rgb = entity.getColor();
        float r = rgb[0] / 255f;
        float g = rgb[1] / 255f;
        float b = rgb[2] / 255f;

        // Brightens each channel: r=0.4 becomes 0.4×1.25+0.2 = 0.7, and any channel at 0.64 or
        // above clamps to 1.
        float brightR = Math.min(1f, r * 1.25f + 0.2f);
        float brightG = Math.min(1f, g * 1.25f + 0.2f);
        float brightB = Math.min(1f, b * 1.25f + 0.2f);

        // Without a camera entity nothing is drawn, though the translations above have already
        // been applied.
        Entity e = Minecraft.getInstance().getCameraEntity();
        matrix.translate(x, y, z);
        matrix.translate(0.0f, 0.5f, 0.0f);
        if (e != null) {
            // Interpolates between last tick and this tick: yRotO 10, yRot 20 and partialTicks 0.5
            // give a yaw of 15.
            float yaw = e.yRotO + (e.yRot - e.yRotO) * partialTicks;
            float pitch = e.xRotO + (e.xRot - e.xRotO) * partialTicks;
            // The quads lie in the local XZ plane, so turning by the camera's yaw and then tilting
            // by pitch+90 about X stands them up to face the viewer.
            RenderUtils.rotateQ(360f - yaw, 0f, 1f, 0.0f, matrix);
            RenderUtils.rotateQ(pitch + 90f, 1f, 0.0f, 0.0f, matrix);
            Matrix4f m = matrix.last().pose();

            VertexConsumer glow = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(glowType);
            // The 0.9-block glow at 0.8 alpha is drawn first, so the 0.5-block core drawn next
            // sits over it.
            addQuad(glow, m, 0.9f, brightR, brightG, brightB, 0.8f);
            Minecraft.getInstance().renderBuffers().bufferSource().endBatch(glowType);

            VertexConsumer bb = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(type);
            addQuad(bb, m, 0.5f, brightR, brightG, brightB, 1.0f);
            Minecraft.getInstance().renderBuffers().bufferSource().endBatch(type);
        }
    }

    /**
     * Adds a square of side scale, centred on the origin in the local XZ plane, at full brightness
     * with full-texture UVs; a scale of 0.9 puts the corners at ±0.45.
     */
    private static void addQuad(VertexConsumer consumer, Matrix4f pose, float scale, float red, float green, float blue, float alpha) {
        float extent = 0.5f * scale;
        float min = -extent;
        int fullBrightness = 240;

        consumer.addVertex(pose, min, 0.0f, min).setColor(red, green, blue, alpha).setUv(0f, 0f).setUv2(fullBrightness, fullBrightness);
        consumer.addVertex(pose, min, 0.0f, extent).setColor(red, green, blue, alpha).setUv(0f, 1f).setUv2(fullBrightness, fullBrightness);
        consumer.addVertex(pose, extent, 0.0f, extent).setColor(red, green, blue, alpha).setUv(1f, 1f).setUv2(fullBrightness, fullBrightness);
        consumer.addVertex(pose, extent, 0.0f, min).setColor(red, green, blue, alpha).setUv(1f, 0f).setUv2(fullBrightness, fullBrightness);
    }

}
