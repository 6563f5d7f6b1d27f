/*
 * Draws the replica item's base model plus an animated effect. The effect has small circles
 * orbiting the item, one for each filled damage-type slot and each trailed by a color-shifting
 * arc, and two nested translucent four-sided pyramids. extractArgument records whether the stack
 * is a Replica, the level's game time, the stack and the standalone model. submit reads that state
 * and sends all extra geometry through a RenderBufferWrapper around the collector. Every circle
 * and arc angle is offset by the game time, so the ring turns as time advances, and each circle's
 * blue channel follows the sine of its current angle.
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
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

import pelbelia.mahoutsukai.item.replica.Replica;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderBaseItem;
import pelbelia.mahoutsukai.render.RenderBufferWrapper;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.render.entity.RenderGateChainEntity;
import pelbelia.mahoutsukai.util.EffectUtil;

public class ReplicaRenderer implements SpecialModelRenderer<MagicalItemRenderState> {
    /**
     * Texture used by both pyramid render types.
     */
    private static final Identifier gem = Identifier.fromNamespaceAndPath("mahoutsukai","textures/block/white.png");
    /**
     * Scope names passed to the scoped render type factories, one for the circles and one for the
     * arcs.
     */
    private static final String CIRCLE_SCOPE = "replica_renderer_1";
    private static final String ARC_SCOPE = "replica_renderer_2";

    /**
     * Its key selects the standalone model fetched in extractArgument.
     */
    private final RenderBaseItem.ModelKeyPair model;

    public ReplicaRenderer() {
        this(RenderBaseItem.replica);
    }

    public ReplicaRenderer(RenderBaseItem.ModelKeyPair model) {
        this.model = model;
    }

    /**
     * Ignores both arguments and falls back to the default replica model.
     */
    @SuppressWarnings("unused")
    public ReplicaRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
        this();
    }

    public void getExtents(Consumer<Vector3fc> output) { }

    @Override
    public @Nullable MagicalItemRenderState extractArgument(ItemStack stack) {
        MagicalItemRenderState state = new MagicalItemRenderState();
        // False for any other item, which makes submit draw nothing at all, not even the base
        // model.
        state.render = stack.getItem() instanceof Replica;
        // Falls back to 0 when no level is loaded, which holds the animation at its starting
        // angles.
        state.time = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0;
        state.model = (QuadCollection) Minecraft.getInstance().getModelManager().getStandaloneModel(model.key);
        // Kept so submit can read this stack's damage-type slots.
        state.stack = stack;
        return state;
    }

    @Override
    public void submit(@Nullable MagicalItemRenderState state, PoseStack matrix, SubmitNodeCollector submitNodeCollector,
             int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        if (state == null || !state.render) return;
        // Wraps the collector so the static geometry helpers below can submit vertex callbacks
        // through one interface.
        RenderBufferWrapper buffer = new RenderBufferWrapper.SubmitNodeCollectorWrapper(submitNodeCollector);
        matrix.pushPose();

        RenderBaseItem.render(state.model,matrix, submitNodeCollector, null, true);

        // Colors for the inner pyramid: r, g, b fill the sides and base, while r2, g2, b2 tint the
        // apex on some faces and alternate corners to give a gradient.
        float r = 0.93f;
        float g = 0.51f;
        float b = 0.93f;
        float a = 0.8f;

        float r2 = 1f;
        float g2 = 0.58f;
        float b2 = 1f;
        float a2 = 0.4f;

        // one orbiting circle per filled damage type slot
        int circles = 0;
        // Counts the six slots whose damage type is not the literal "EMPTY". For example, two
        // filled slots and four EMPTY give circles = 2.
        for (int i = 0; i < 6; i++) {
            String s = Replica.getDamageTypeForSlot(state.stack,i);
            if (!s.equals("EMPTY")) {
                circles += 1;
            }
        }
        // Even angular spacing, so 4 circles sit 90 apart. With zero circles the float division
        // gives infinity, but the loop below then runs no times and theta is never used.
        float theta = (float)360/circles;
        RenderType type = MahoujinRenderType.createScopedMahoujinRenderType(CIRCLE_SCOPE,RenderUtils.mahoujin, 6, false);
        float circleR = 1;
        float circleG = 0;
        matrix.pushPose();
        // These steps place and shrink the ring relative to the item model, and the two rotations
        // set the frame in which the per-circle y rotations spin.
        matrix.scale(0.42038885f,0.3509252f,0.71608615f);
        matrix.translate(1.275,0.13,0.85);
        matrix.scale(0.2f,0.2f,0.2f);
        RenderUtils.rotateQ(-90,1,0,0,matrix);
        RenderUtils.rotateQ(90,0,1,0,matrix);
        // Subtracted from the spacing to get each arc's length, so with 4 circles an arc spans 90
        // - 38 = 52 degrees.
        float degreesForCircle = 38f;
        for (int i = 0; i < circles; i++) {
            matrix.pushPose();
            // Each circle sits at its slot angle plus the game time and then moves 1.9 units
            // outward along x, so the whole ring turns as time increases.
            RenderUtils.rotateQ(theta*i+state.time,0,1,0,matrix);
            matrix.translate(1.9,0,0);
            // Blue is kept in 0..1 from the sine of that same angle. Circle 1 of 4 at time 0 has
            // angle 90, sine 1, so blue is 1; red stays 1 and green 0.
            float circleB = (float)(Math.sin(Math.toRadians((theta*i+(state.time))%360)) + 1)/2;
            renderCircle(buffer,type,matrix, circleR,circleG,circleB,a, 130, 130);
            matrix.popPose();
            matrix.pushPose();
            // The arc frame is flipped about x and turned by the negated circle angle less a fixed
            // 288, so it turns with the ring in the flipped frame.
            RenderUtils.rotateQ(180,1,0,0,matrix);
            RenderUtils.rotateQ(-theta*i-(state.time)-288,0,1,0,matrix);
            // An extra two-degree turn applies only when there are exactly three or six circles.
            if (circles == 3 || circles == 6) {
                RenderUtils.rotateQ(2,0,1,0,matrix);
            }
            RenderType colorRing = MahoujinRenderType.createScopedRunesRenderType(ARC_SCOPE,RenderUtils.runes, 0);
            float degrees = theta-degreesForCircle;
            // Arc at y 0.01, radius 1.6, band width 0.2 and 40 segments. Its anglestart equals
            // this circle's angle, so the arc's first blue value matches the circle's.
            renderColorChangeARC(matrix, buffer,0.01, 0f, 1.6f, 0.2f, 40,130,130,1.0f,0f,circleB,1f,colorRing,degrees, theta*i+(state.time));
            matrix.popPose();
        }
        matrix.popPose();
        // Inner pyramid, drawn with render type index 0 and height 0.35.
        matrix.pushPose();
        matrix.translate(0.535,0.045f,0.58);
        RenderUtils.rotateQ(-90,1,0,0,matrix);
        RenderUtils.rotateQ(90,0,1,0,matrix);
        matrix.scale(0.45f,0.94f,0.4f);
        renderPyramid(matrix,buffer,r,g,b,a,r2,g2,b2,a2,0,0.35f);
        matrix.popPose();
        r = 0.93f;
        g = 0.06f;
        b = 0.06f;
        a = 0.8f;

        r2 = 1f;
        g2 = 0.13f;
        b2 = 0.13f;
        a2 = 0.4f;
        // Outer pyramid at the same translation but scaled larger (0.56, 1, 0.52 against 0.45,
        // 0.94, 0.4), with height 0.4, the red color set and render type index 1. a2 is passed as
        // its alpha.
        matrix.pushPose();
        matrix.translate(0.535,0.045f,0.58);
        RenderUtils.rotateQ(-90,1,0,0,matrix);
        RenderUtils.rotateQ(90,0,1,0,matrix);
        matrix.scale(0.56f,1f,0.52f);
        renderPyramid(matrix,buffer,r,g,b,a2,r2,g2,b2,a2,1,0.4f);
        matrix.popPose();
        // Closes the push made before the base model was rendered.
        matrix.popPose();
    }

    /**
     * Draws a four-sided pyramid with its apex at (0, height, 0) over a diamond base with corners
     * (±1,0,0) and (0,0,±1), in a frame flipped about x and scaled by scaleM. The sides go through
     * a triangle render type chosen by index and the base through a separate quad render type.
     * Every vertex uses alpha a.
     */
    public static void renderPyramid(PoseStack stack, RenderBufferWrapper buffer, float r, float g, float b, float a, float r2, float g2, float b2, float a2, int index, float height) {
        RenderUtils.rotateQ(180,1,0,0,stack);
        RenderGateChainEntity.scaleM(stack,0.08f,0.15f,0.08f,false);
        RenderType type = MahoujinRenderType.createTriangleRenderType(gem,index);
        int lx = 240;
        int ly = 240;
        // Four triangles of three vertices each: apex, corner, then the next corner around the
        // base.
        buffer.submit(stack, type, (pose, bb) -> {
            Matrix4f m = pose.pose();
            bb.addVertex(m,0, height,0).setColor(r2,g2,b2,a).setUv(0,0).setUv2(lx,ly);
            bb.addVertex(m,0,0,1).setColor(r,g,b,a).setUv(0.5f,0.5f).setUv2(lx,ly);
            bb.addVertex(m,1,0,0).setColor(r2,g2,b2,a).setUv(1f,1f).setUv2(lx,ly);
            bb.addVertex(m,0, height,0).setColor(r,g,b,a).setUv(0,0).setUv2(lx,ly);
            bb.addVertex(m,1,0,0).setColor(r,g,b,a).setUv(0.5f,0.5f).setUv2(lx,ly);
            bb.addVertex(m,0,0,-1).setColor(r,g,b,a).setUv(1f,1f).setUv2(lx,ly);
            bb.addVertex(m,0, height,0).setColor(r2,g2,b2,a).setUv(0,0).setUv2(lx,ly);
            bb.addVertex(m,0,0,-1).setColor(r,g,b,a).setUv(0.5f,0.5f).setUv2(lx,ly);
            bb.addVertex(m,-1,0,0).setColor(r2,g2,b2,a).setUv(1f,1f).setUv2(lx,ly);
            bb.addVertex(m,0, height,0).setColor(r,g,b,a).setUv(0,0).setUv2(lx,ly);
            bb.addVertex(m,-1,0,0).setColor(r,g,b,a).setUv(0.5f,0.5f).setUv2(lx,ly);
            bb.addVertex(m,0,0,1).setColor(r,g,b,a).setUv(1f,1f).setUv2(lx,ly);
        });
        // base of the pyramid
        RenderType type2 = MahoujinRenderType.createMahoujinRenderType(gem,0,false);
        // Base quad over the same four corners, using only r, g, b and a.
        buffer.submit(stack, type2, (pose, bb) -> {
            Matrix4f m = pose.pose();
            bb.addVertex(m,1,0,0).setColor(r,g,b,a).setUv(0,0).setUv2(lx,ly);
            bb.addVertex(m,0,0,-1).setColor(r,g,b,a).setUv(0,1f).setUv2(lx,ly);
            bb.addVertex(m,-1,0,0).setColor(r,g,b,a).setUv(1f,1f).setUv2(lx,ly);
            bb.addVertex(m,0,0,1).setColor(r,g,b,a).setUv(1f,0).setUv2(lx,ly);
        });

        // Applies the opening scaleM and flip in reverse order instead of a push/pop pair.
        RenderGateChainEntity.scaleM(stack,0.08f,0.15f,0.08f,true);
        RenderUtils.rotateQ(-180,1,0,0,stack);
    }

    /**
     * Submits one flat unit square centered on the origin in the local x-z plane, with UVs
     * covering the whole texture. The caller's pose decides where it appears and how big it is.
     */
    public static void renderCircle(RenderBufferWrapper buffer, RenderType type, PoseStack matrix, float r, float g, float b, float a, int lightmapX, int lightmapY) {
        buffer.submit(matrix,type,(pose,vertexConsumer) -> {
            Matrix4f matrix4f = pose.pose();
            vertexConsumer.addVertex(matrix4f,-0.5f, 0, -0.5f).setColor(r, g, b, a)
                    .setUv(0, 0)
                    .setUv2(lightmapX, lightmapY);
            vertexConsumer.addVertex(matrix4f,-0.5f, 0, 0.5f).setColor(r, g, b, a)
                    .setUv(0, 1)
                    .setUv2(lightmapX, lightmapY);
            vertexConsumer.addVertex(matrix4f,0.5f, 0, 0.5f).setColor(r, g, b, a)
                    .setUv(1, 1)
                    .setUv2(lightmapX, lightmapY);
            vertexConsumer.addVertex(matrix4f,0.5f, 0, -0.5f).setColor(r, g, b, a)
                    .setUv(1, 0)
                    .setUv2(lightmapX, lightmapY);
        });
    }

    /**
     * Draws a partial ring strip from radius out to an outer edge p, stepping 2π/numSegments from
     * angle 0 until the angle passes arcfinish degrees. flatness tilts the outer edge: q =
     * height·sin(flatness) lowers it and p = radius + height·cos(flatness) widens it. With
     * flatness 0, q = 0 and p = 1.6 + 0.2 = 1.8, a flat band. Returns the type it was given.
     */
    public static RenderType renderColorChangeARC(PoseStack matrix, RenderBufferWrapper buffer, double cy, float flatness, float radius, float height, int numSegments, int lx, int ly, float r, float g, float b, float a, RenderType type, float arcfinish, float anglestart) {
        matrix.pushPose();
        double theta = (2.0*3.1415926) / numSegments;
        double q = height * Math.sin(EffectUtil.toRad(flatness));
        double p = radius+height * Math.cos(EffectUtil.toRad(flatness));
        double stop = EffectUtil.toRad(arcfinish);
        buffer.submit(matrix, type, (pose, bb) -> {
            Matrix4f positionMatrix = pose.pose();
            double x = 0;
            double y = 0;
            double z = 0;
            double xb = 0;
            double yb = 0;
            double zb = 0;
            float texx = 0;
            float squeeze = 3f;
            // Emits two vertices per step, inner edge at v = 0 and outer edge at v = 1, so
            // consecutive pairs form the strip.
            for (int i = 0; i < numSegments+1; i++) {
                // u advances by 3/(numSegments+1) each step, so the texture repeats about three
                // times around a full circle. With 40 segments it reaches 42/41 on the 14th step.
                texx += (squeeze*1f) / (numSegments+1);
                // texture wraps: restart the strip at the previous segment's edge
                if (texx >= 1) {
                    // Resets u to one step and re-emits the previous step's inner and outer
                    // positions at u = 0, so the next texture repeat begins where the last one
                    // ended.
                    texx = (squeeze*1f) / (numSegments+1);
                    bb.addVertex(positionMatrix, (float) x, (float) y, (float) z).setColor(r, g, b, a).setUv(0, 0).setUv2(lx, ly);
                    bb.addVertex(positionMatrix, (float) xb, (float) yb, (float) zb).setColor(r, g, b, a).setUv(0, 1).setUv2(lx, ly);
                }
                double tt = i * theta;
                x = -radius * Math.sin(tt);
                y = cy;
                z = radius*Math.cos(tt);
                xb = -p * Math.sin(tt);
                yb = cy - q;
                zb = p * Math.cos(tt);
                // Blue comes from the sine of the step angle in degrees plus anglestart, mapped
                // into 0..1, while the r and g arguments stay fixed along the arc.
                float circleB = (float)(Math.sin(Math.toRadians((Math.toDegrees(theta*i)+(anglestart))%360.0)) + 1.0)/2;
                bb.addVertex(positionMatrix, (float) x, (float) y, (float) z).setColor(r, g, circleB, a).setUv(texx, 0).setUv2(lx, ly);
                bb.addVertex(positionMatrix, (float) xb, (float) yb, (float) zb).setColor(r, g, circleB, a).setUv(texx, 1).setUv2(lx, ly);
                // The break comes after the vertices, so the step that first passes the stop angle
                // is still drawn. With stop at 52 degrees (about 0.908 rad) and 40 segments, steps
                // 0 to 6 are emitted, the last at about 0.942 rad.
                if (tt > stop) {
                    break;
                }
            }
        });
        matrix.popPose();
        return type;
    }
}
