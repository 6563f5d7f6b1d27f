/*
 * Draws a spinning magic circle with a chain hanging from it, writing straight into the client's
 * shared buffer source; the submit override only defers to the superclass. renderCircle moves to
 * the given offset, scales by the circle size and turns to the entity's interpolated yaw and
 * pitch. It then draws two textured quads, a rune ring, and the chain through renderChain, which
 * stacks rune-ring links and ends in a pyramid drawn by renderPyramid. Each piece is flushed with
 * endBatch right away. Every rotation and scale is undone in reverse order, using scaleM's unscale
 * mode for scales.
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

import pelbelia.mahoutsukai.client.ClientHandler;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.mahoujin.GateChainEntity;
import pelbelia.mahoutsukai.render.DummyEntityRenderState;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderUtils;

public class RenderGateChainEntity extends EntityRenderer<GateChainEntity, DummyEntityRenderState> {

    private static final Identifier beam = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/white.png");
    private static final Identifier mahoujin = Identifier.fromNamespaceAndPath("mahoutsukai","textures/block/mahoujin_casting.png");
    private static final String BUILTIN_TEXT_SCOPE = "gate_chain_mahoujin_builtin_text";
    public RenderGateChainEntity(EntityRendererProvider.Context renderManager) { super(renderManager); }

    @Override
    public DummyEntityRenderState createRenderState() { return new DummyEntityRenderState(); }

    @Override
    public void submit(DummyEntityRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        super.submit(state, poseStack, submitNodeCollector, camera);
    }

    /**
     * x, y and z set the translation; the chain length is interpolated between lastlen and
     * getLength by partialTicks.
     */
    public static void renderCircle(GateChainEntity entity, double x, double y, double z,
                                    PoseStack matrix, float partialTicks) {
        matrix.pushPose();

        matrix.translate(x,y,z);

        float size = entity.getCircleSize();

        // The % operator keeps the sign, so negative results are moved up by 360: getYRot -270
        // gives -90, which becomes 270.
        float yaw = ((entity.getYRot()+180)%360);
        float pitch = ((entity.getXRot()+90)%360);

        yaw = yaw<0?yaw+360:yaw;
        float prevyaw = ((entity.yRotO+180)%360);
        prevyaw = prevyaw<0?prevyaw+360:prevyaw;

        // to get from 0 yaw / 360 yaw to something between you have to jump through a disgusting hoop
        if(prevyaw - yaw > 300){
            yaw = yaw+360;
        }
        // Across the seam the other way (e.g. 5 to 355) the yaw has dropped a little.
        if(yaw - prevyaw > 300){
            yaw = yaw-360;
        }
        // A drop of less than 300 snaps prevyaw to yaw, so decreasing turns are not interpolated.
        // Prev 100 and yaw 90 give 90. After the seam case above, prev 5 and yaw -5 also snap.
        if(prevyaw - yaw < 300 && prevyaw - yaw > 0){
            prevyaw = yaw;
        }

        yaw = prevyaw+partialTicks*(yaw-prevyaw);

        float len = entity.lastlen+((entity.getLength()-entity.lastlen)*partialTicks);

        // Scaling first makes the circle size apply to every later piece, the chain included.
        matrix.scale(size, size, size);
        RenderUtils.rotateQ(yaw, 0,1,0, matrix);
        RenderUtils.rotateQ(pitch, 1,0,0, matrix);

        RenderType type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createBuiltInTextMahoujinRenderType(BUILTIN_TEXT_SCOPE, mahoujin, 0, false));

        int lx = 240;
        int ly = 240;
        float[] colors = entity.getColors();
        float r = colors[0];
        float g = colors[1];
        float b = colors[2];
        float a = 1;

        MultiBufferSource.BufferSource buf = Minecraft.getInstance().renderBuffers().bufferSource();

        VertexConsumer bb = buf.getBuffer(type);
        Matrix4f m = matrix.last().pose();

        // The spin is applied only when the entity has a level.
        if(entity.level()!=null)RenderUtils.rotateQ(ClientHandler.clientTickCounter,0,1,0,matrix);
        // The first quad is 1 unit wide, centered in the local XZ plane, and spans the whole
        // texture.
        bb.addVertex(m, -0.5f,0,-0.5f).setColor(r, g, b, a).
                setUv(0, 0).setUv2(lx, ly);
        bb.addVertex(m, -0.5f,0, 0.5f).setColor(r, g, b, a).
                setUv(0, 1).setUv2(lx, ly);
        bb.addVertex(m,  0.5f,0, 0.5f).setColor(r, g, b, a).
                setUv(1, 1).setUv2(lx, ly);
        bb.addVertex(m,  0.5f,0,-0.5f).setColor(r, g, b, a).
                setUv(1, 0).setUv2(lx, ly);
        // Flushing ends the consumer, so a fresh one is fetched before the second quad.
        buf.endBatch(type);

        // The second quad is 0.8 wide and drawn after a 0.08 upward translate.
        matrix.translate(0,0.08,0);
        bb = buf.getBuffer(type);
        bb.addVertex(m, -0.4f,0,-0.4f).setColor(r, g, b, a).
                setUv(0, 0).setUv2(lx, ly);
        bb.addVertex(m, -0.4f,0, 0.4f).setColor(r, g, b, a).
                setUv(0, 1).setUv2(lx, ly);
        bb.addVertex(m,  0.4f,0, 0.4f).setColor(r, g, b, a).
                setUv(1, 1).setUv2(lx, ly);
        bb.addVertex(m,  0.4f,0,-0.4f).setColor(r, g, b, a).
                setUv(1, 0).setUv2(lx, ly);

        buf.endBatch(type);
        // Undoes the spin and then turns the same amount the other way, so the ring
        // counter-rotates. The turn after the head ring restores it; these rotations must stay
        // paired or the chain inherits the spin.
        RenderUtils.rotateQ(-ClientHandler.clientTickCounter,0,1,0,matrix);


        RenderUtils.rotateQ(-ClientHandler.clientTickCounter,0,1,0,matrix);
        type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("gate_chain_head", RenderUtils.runes, 0));
        // The head ring uses 17 segments.
        RenderUtils.renderRing(matrix, buf, 0, 45, 0.4f, 0.06f,17, lx, ly, r, g, b, a, type);
        buf.endBatch(type);
        // After this, the four tick rotations sum to zero, so the chain is drawn without spin.
        RenderUtils.rotateQ(ClientHandler.clientTickCounter,0,1,0,matrix);


        // Cancels the 0.08 lift so the chain hangs from the circle's plane.
        matrix.translate(0,-0.08,0);
        renderChain(matrix,buf,r,g,b,a,len);

        matrix.popPose();

    }

    /**
     * The pyramid sits at -(len + radius). Links start at len - radius and step up by 2 * 0.1 *
     * 0.9 - 0.04 = 0.14. For len 1 that is 0.9, 0.76 and so on down to 0.06, giving 7 links. When
     * len is 0.1 or less, only the pyramid is drawn.
     */
    public static void renderChain(PoseStack m,MultiBufferSource.BufferSource buf,
                                   float r, float g, float b,float a, float len) {
        float radius = 0.1f;
        float linkdist = 0.04f;
        float height = 0.1f;
        float overallscale = 0.9f;
        float distance = 0;
        int k = 0;
        m.translate(0,-len-radius,0);
        renderPyramid(m,buf,r,g,b,a);
        m.translate(0,len+radius,0);
        distance = len-radius;
        while(distance>0) {
            m.translate(0,-distance,0);
            // Each link is a quarter turn about Y from the previous one, then laid on its side by
            // the X turn.
            RenderUtils.rotateQ(90*k, 0, 1, 0, m);
            RenderUtils.rotateQ(90, 1, 0, 0, m);

            // Undone after the link is drawn, with the same factors.
            scaleM(m,0.55f,overallscale,overallscale, false);
            m.translate(0,height/2,0);

            // Each link index gets its own scoped render type.
            RenderType type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("gate_chain_link", RenderUtils.runes, k));
            // The segment count of each link comes from MTConfig.CHAIN_QUALITY.
            RenderUtils.renderRing(m, buf, 0, 90, radius, height,  MTConfig.CHAIN_QUALITY,
                    240, 240, r, g, b, a, type);
            buf.endBatch(type);

            // The translate, scale and both rotations are undone in reverse order, returning the
            // stack to its state before the link.
            m.translate(0,-height/2,0);
            scaleM(m,0.55f,overallscale,overallscale, true);
            RenderUtils.rotateQ(-90, 1, 0, 0, m);
            RenderUtils.rotateQ(-90*k, 0, 1, 0, m);
            m.translate(0,distance,0);
            // Links overlap by 0.04 beyond their scaled diameter of 0.18.
            distance-=2*radius*overallscale-linkdist;
            k++;
        }
    }

    /**
     * Renders a chain head.
     */
    public static void renderPyramid(PoseStack stack, MultiBufferSource.BufferSource buf,
                                     float r, float g, float b, float a) {
        // The shape has its apex at (0, 1, 0) over a square base at y -1. The 180 flip makes the
        // apex point down, and the scale shrinks it to 0.08 by 0.15 by 0.08.
        RenderType type;
        VertexConsumer bb;
        Matrix4f m;
        RenderUtils.rotateQ(180,1,0,0,stack);
        scaleM(stack,0.08f,0.15f,0.08f, false);
        type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createTriangleRenderType(RenderUtils.runes, 0));
        bb = buf.getBuffer(type);
        m = stack.last().pose();
        int lx = 240;
        int ly = 240;
        // Side-strips:
        bb.addVertex(m,0, 1, 0).setColor(r, g, b, a).
                setUv(0, 0 ).setUv2(lx, ly);
        bb.addVertex(m,-1,-1, 1).setColor(r, g, b, a).
                setUv(0.5f, 0.5f).setUv2(lx, ly);
        bb.addVertex(m, 1,-1, 1).setColor(r, g, b, a).
                setUv(1f, 1f).setUv2(lx, ly);

        bb.addVertex(m,0, 1, 0).setColor(r, g, b, a).
                setUv(0, 0 ).setUv2(lx, ly);
        bb.addVertex(m, 1,-1, 1).setColor(r, g, b, a).
                setUv(0.5f, 0.5f).setUv2(lx, ly);
        bb.addVertex(m, 1,-1,-1).setColor(r, g, b, a).
                setUv(1f, 1f).setUv2(lx, ly);

        bb.addVertex(m,0, 1, 0).setColor(r, g, b, a).
                setUv(0, 0 ).setUv2(lx, ly);
        bb.addVertex(m, 1,-1,-1).setColor(r, g, b, a).
                setUv(0.5f, 0.5f).setUv2(lx, ly);
        bb.addVertex(m,-1,-1,-1).setColor(r, g, b, a).
                setUv(1f, 1f).setUv2(lx, ly);

        bb.addVertex(m,0, 1, 0).setColor(r, g, b, a).
                setUv(0, 0 ).setUv2(lx, ly);
        bb.addVertex(m,-1,-1,-1).setColor(r, g, b, a).
                setUv(0.5f, 0.5f).setUv2(lx, ly);
        bb.addVertex(m,-1,-1, 1).setColor(r, g, b, a).
                setUv(1f, 1f).setUv2(lx, ly);
        // The four side triangles are flushed before switching to the quad render type for the
        // base.
        buf.endBatch(type);
        // Bottom:
        type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createMahoujinRenderType(RenderUtils.runes, 0, false));
        bb = buf.getBuffer(type);
        m = stack.last().pose();
        bb.addVertex(m, 1,-1, 1).setColor(r, g, b, a).
                setUv(0f, 0f).setUv2(lx, ly);
        bb.addVertex(m, 1,-1,-1).setColor(r, g, b, a).
                setUv(0f, 1f).setUv2(lx, ly);
        bb.addVertex(m,-1,-1,-1).setColor(r, g, b, a).
                setUv(1f, 1f).setUv2(lx, ly);
        bb.addVertex(m,-1,-1, 1).setColor(r, g, b, a).
                setUv(1f, 0f).setUv2(lx, ly);
        buf.endBatch(type);

        // Undone in reverse order: the scale first, then the flip.
        scaleM(stack,0.08f,0.15f,0.08f, true);
        RenderUtils.rotateQ(-180,1,0,0,stack);

    }

    // Scales the stack, or undoes that scale when unscale is set
    public static void scaleM(PoseStack m, float x, float y, float z, boolean unscale){
        // Dividing restores the factors used earlier, up to float rounding, e.g. 0.55 then 1 /
        // 0.55.
        if(unscale) {
            m.scale(1f/x, 1f/y, 1f/z);
        } else {
            m.scale(x, y, z);
        }
    }





}
