package pelbelia.mahoutsukai.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

import pelbelia.mahoutsukai.entity.mahoujin.LightningEntity;
import pelbelia.mahoutsukai.render.DummyEntityRenderState;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderUtils;

/**
 * The bolt is drawn by the static renderLightning: one ribbon, as wide as the beam size, along the
 * jagged path the entity rolls on the client.
 */
public class RenderLightningEntity extends EntityRenderer<LightningEntity, DummyEntityRenderState> {

    public RenderLightningEntity(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public DummyEntityRenderState createRenderState() {
        return new DummyEntityRenderState();
    }

    /**
     * x, y and z are the bolt's start relative to the camera. Nothing is drawn before the client
     * has rolled a shape. Each segment runs its real length, turned sideways by its pitch, both
     * eased from the last tick's values.
     */
    public static void renderLightning(LightningEntity entity, double x, double y, double z, PoseStack matrix, float partialTicks) {
        if (entity.segments == 0) {
            return;
        }
        float[] c = entity.getColor();
        float half = entity.getBeamSize() / 2;
        // Before there is a last tick, the current arrays stand in, so the ease runs from a shape
        // to itself and the bolt stays still.
        float[] pitchs = entity.prevpitchs != null ? entity.prevpitchs : entity.pitchs;
        float[] lengths = entity.prevreallengths != null ? entity.prevreallengths : entity.reallengths;
        matrix.pushPose();
        matrix.translate(x, y, z);
        // The path hangs down its own y: the pitch (90 is level) and then the yaw turn it to the
        // target.
        RenderUtils.rotateQ(entity.yaw, 0, 1, 0, matrix);
        RenderUtils.rotateQ(entity.pitch, 1, 0, 0, matrix);
        Matrix4f m = matrix.last().pose();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        RenderType type = MahoujinRenderType.createLightningRenderType(RenderUtils.beam, 0);
        VertexConsumer bb = buffers.getBuffer(type);
        float along = 0;
        float side = 0;
        // segments + 1 cross sections of two vertices each, so 5 segments give 12 vertices. The
        // pitch and length arrays need at least segments entries.
        for (int i = 0; i <= entity.segments; i++) {
            // The ribbon's width lies along z, from -half to half; 240, 240 is full light.
            bb.addVertex(m, side, -along, -half).setColor(c[0], c[1], c[2], c[3]).setUv(0, 0).setUv2(240, 240);
            bb.addVertex(m, side, -along, half).setColor(c[0], c[1], c[2], c[3]).setUv(1, 0).setUv2(240, 240);
            if (i < entity.segments) {
                // A pitch of 0 sends a segment straight along the path and 90 fully sideways. For
                // example, length 2 at pitch 30 adds 1.73 along and 1.0 sideways.
                double angle = Math.toRadians(Mth.lerp(partialTicks, pitchs[i], entity.pitchs[i]));
                double length = Mth.lerp(partialTicks, lengths[i], entity.reallengths[i]);
                along += (float) (length * Math.cos(angle));
                side += (float) (length * Math.sin(angle));
            }
        }
        // The whole ribbon is flushed in one batch after its last cross section.
        buffers.endBatch(type);
        matrix.popPose();
    }
}
