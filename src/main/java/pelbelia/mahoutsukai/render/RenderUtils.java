package pelbelia.mahoutsukai.render;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.render.geometry.RingGeometry;
import pelbelia.mahoutsukai.util.EffectUtil;

/**
 * Static drawing helpers and the textures they share.
 */
public class RenderUtils {
    public static final Identifier runes = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/runes.png");
    public static final Identifier mahoujin = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/mahoujin_casting.png");
    public static final Identifier beam = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/white.png");

    /**
     * Turns the current pose in place by degrees about the axis; the negated angle undoes it.
     */
    public static void rotateQ(float degrees, float ax, float ay, float az, PoseStack matrix) {
        matrix.mulPose(new Quaternionf().rotateAxis(EffectUtil.toRad(degrees), ax, ay, az));
    }

    /**
     * The RingGeometry band (flatness 0 lays it flat, 90 hangs it down from cy) written into the
     * buffer of type, which is flushed at once for an immediate source.
     */
    public static void renderRing(PoseStack matrix, MultiBufferSource buffer, double cy, float flatness, float radius, float height, int segments,
                                  int lx, int ly, float r, float g, float b, float a, RenderType type) {
        renderRing(matrix, buffer, cy, flatness, radius, height, segments, lx, ly, r, g, b, a, type, false);
    }

    /**
     * As above; with keepBatch the type is left unflushed, for a caller that ends the batch itself.
     */
    public static void renderRing(PoseStack matrix, MultiBufferSource buffer, double cy, float flatness, float radius, float height, int segments,
                                  int lx, int ly, float r, float g, float b, float a, RenderType type, boolean keepBatch) {
        // A new geometry on every call, so nothing set here carries over to the next ring.
        RingGeometry ring = new RingGeometry(radius, height).setStartingY(cy).setFlatness(flatness).setNumSegments(segments);
        ring.setColor(new float[]{r, g, b, a}).setLx(lx).setLy(ly);
        ring.vertices(matrix.last(), buffer.getBuffer(type));
        if (!keepBatch) {
            conditionalBatchEnder(type, buffer);
        }
    }

    /**
     * A whole sphere about the origin, flushed at once.
     */
    public static void renderSphere(PoseStack matrix, MultiBufferSource.BufferSource buffer, float radius, int segments, int lx, int ly,
                                    float r, float g, float b, float a, RenderType type) {
        renderSphere(matrix, buffer, radius, segments, lx, ly, r, g, b, a, type, 1f, false);
    }

    /**
     * The cap of a sphere about the origin from its top (+y) pole down to fraction of the way to the
     * bottom one (0.5 is the upper half), as one strip of segments/2 latitude bands with segments
     * steps around; a band's last step meets the next band's first at the seam, so the join has no
     * area. With keepBatch the type is left unflushed.
     */
    public static void renderSphere(PoseStack matrix, MultiBufferSource.BufferSource buffer, float radius, int segments, int lx, int ly,
                                    float r, float g, float b, float a, RenderType type, float fraction, boolean keepBatch) {
        VertexConsumer bb = buffer.getBuffer(type);
        Matrix4f m = matrix.last().pose();
        // Half as many bands as steps around. For example, 16 segments give 8 bands of 17 steps,
        // two vertices a step, so 272 vertices.
        int bands = Math.max(1, segments / 2);
        for (int k = 0; k < bands; k++) {
            for (int j = 0; j <= segments; j++) {
                double around = 2 * Math.PI * j / segments;
                // Each step writes the band's upper edge and then its lower one, so consecutive
                // pairs make the strip's quads.
                for (int e = k; e <= k + 1; e++) {
                    // polar is 0 at the top pole and pi times fraction at the last band's lower
                    // edge, so 0.5 stops at the equator.
                    double polar = Math.PI * fraction * e / bands;
                    float ring = radius * (float) Math.sin(polar);
                    bb.addVertex(m, ring * (float) Math.cos(around), radius * (float) Math.cos(polar), ring * (float) Math.sin(around))
                            .setColor(r, g, b, a).setUv((float) j / segments, (float) e / bands).setUv2(lx, ly);
                }
            }
        }
        if (!keepBatch) {
            conditionalBatchEnder(type, buffer);
        }
    }

    /**
     * The turn by angle (degrees, or radians) about the unit axis.
     */
    public static Quaternionf getQuaternion(Vector3f axis, float angle, boolean degrees) {
        return new Quaternionf().rotateAxis(degrees ? EffectUtil.toRad(angle) : angle, axis);
    }

    /**
     * Draws a prepared item. While clip is set it is drawn, through the immediate buffer, cut by
     * the plane of the gate it comes out of: the gate faces back along the flight (yaw and pitch
     * turn up into it as they turn the gate circle: yaw - 90 about y, then pitch + 90 about z) and
     * sits yTranslate along that from the entity at x, y, z. What lies behind the gate is pressed
     * onto its plane, which keeps the item's primitives whole. Without clip it is submitted as is.
     */
    public static void renderClippedItem(ItemStack stack, ItemStackRenderState state, ItemDisplayContext context, boolean leftHand,
                                         PoseStack matrix, Matrix4f clipMatrix, MultiBufferSource.BufferSource buffer,
                                         SubmitNodeCollector collector, int light, int overlay, float yTranslate,
                                         double x, double y, double z, float yaw, float pitch, float scale, boolean clip) {
        if (!clip) {
            state.submit(matrix, collector, light, overlay, 0);
            return;
        }
        // Applied to the vector, the z turn comes first and the y turn second. For example, yaw 90
        // and pitch 0 give back = (-1, 0, 0), and pitch -90 leaves it at (0, 1, 0) for any yaw.
        Vector3f back = new Quaternionf().rotationY(EffectUtil.toRad(yaw - 90)).rotateZ(EffectUtil.toRad(pitch + 90))
                .transform(new Vector3f(0, 1, 0));
        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().position();
        // The gate is taken relative to the camera, like the positions the item writes, and moved
        // yTranslate along back from the entity.
        Vector3f gate = new Vector3f((float) (x - camera.x), (float) (y - camera.y), (float) (z - camera.z)).fma(yTranslate, back);
        // Whatever the item submits is written at once into the immediate buffer, through the gate.
        state.submit(matrix, new SubmitNodeCollector() {
            @Override
            public void submitItem(PoseStack pose, ItemDisplayContext displayContext, int light, int overlay, int outlineColor,
                                   int[] tintLayers, List<BakedQuad> quads, RenderType type, ItemStackRenderState.FoilType foilType) {
                VertexConsumer bb = gated(buffer.getBuffer(type), gate, back);
                for (BakedQuad quad : quads) {
                    // A quad's four corners are written in their own order, so each quad stays one
                    // primitive.
                    for (Vector3fc corner : new Vector3fc[]{quad.position0(), quad.position1(), quad.position2(), quad.position3()}) {
                        // The pose is applied before the wrapper sees the position, so the gate
                        // test runs on posed, camera-relative points.
                        bb.addVertex(pose.last(), corner.x(), corner.y(), corner.z()).setColor(1f, 1f, 1f, 1f).setUv(0, 0)
                                .setOverlay(overlay).setLight(light)
                                .setNormal(pose.last(), quad.direction().getStepX(), quad.direction().getStepY(), quad.direction().getStepZ());
                    }
                }
            }

            @Override
            public void submitCustomGeometry(PoseStack pose, RenderType type, SubmitNodeCollector.CustomGeometryRenderer renderer) {
                // Custom geometry goes through the same gate, so it is cut like the quads are.
                renderer.render(pose.last(), gated(buffer.getBuffer(type), gate, back));
            }
        }, light, overlay, 0);
    }

    /** Hands vertices on, those behind the gate (on the side back points to) moved onto its plane. */
    private static VertexConsumer gated(VertexConsumer to, Vector3f gate, Vector3f back) {
        return new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                Vector3f p = new Vector3f(x, y, z);
                // back is a turned unit vector, so this is the signed distance past the plane. For
                // example, a point 0.3 behind is moved 0.3 against back, onto the plane.
                float behind = new Vector3f(p).sub(gate).dot(back);
                // Points on the plane or in front of it pass unchanged.
                if (behind > 0) {
                    p.fma(-behind, back);
                }
                // Only the position is changed; colour, uv, overlay, light and normal go through
                // untouched.
                to.addVertex(p.x, p.y, p.z);
                return this;
            }

            @Override
            public VertexConsumer setColor(float r, float g, float b, float a) {
                to.setColor(r, g, b, a);
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                to.setUv(u, v);
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int overlay) {
                to.setOverlay(overlay);
                return this;
            }

            @Override
            public VertexConsumer setLight(int packedLight) {
                to.setLight(packedLight);
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                to.setNormal(x, y, z);
                return this;
            }
        };
    }

    /**
     * Only an immediate BufferSource is flushed; other sources keep the vertices for a later batch.
     */
    public static void conditionalBatchEnder(RenderType type, MultiBufferSource buffer) {
        if (buffer instanceof MultiBufferSource.BufferSource source) {
            source.endBatch(type);
        }
    }

    /**
     * The strength of an effect's screen overlay from the effect's remaining ticks: 1 while more
     * than fadeTicks remain, then falling evenly to minAlpha at goneTicks; 0 from goneTicks on.
     */
    public static float calculateOverlayFade(int remainingTicks, int fadeTicks, int goneTicks, float minAlpha) {
        // This check runs before the fade one, so when fadeTicks is not above goneTicks the result
        // is only 0 or 1 and the division is never reached.
        if (remainingTicks <= goneTicks) {
            return 0f;
        }
        if (remainingTicks >= fadeTicks) {
            return 1f;
        }
        // For example, fadeTicks 100, goneTicks 20, minAlpha 0.2 and 60 ticks remaining give 0.2 +
        // 0.8 * 40 / 80 = 0.6. Just above goneTicks the value is near minAlpha, then it drops
        // straight to 0.
        return minAlpha + (1f - minAlpha) * (remainingTicks - goneTicks) / (fadeTicks - goneTicks);
    }

    /**
     * The whole texture ("namespace:path") stretched over the rectangle, tinted and see-through by
     * alpha. The GUI draws in call order, so z (once the depth) no longer places it.
     */
    public static void renderTextureOverlay(GuiGraphicsExtractor graphics, String textureLocation, int r, int g, int b, float alpha,
                                            float x, float y, float width, float height, int z) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        // The blit draws a unit square, and this scale stretches it to width by height.
        graphics.pose().scale(width, height);
        graphics.blit(RenderPipelines.GUI_TEXTURED, Identifier.parse(textureLocation), 0, 0, 0, 0, 1, 1, 1, 1, 1, 1,
                ARGB.color(Math.round(Math.clamp(alpha, 0f, 1f) * 255), r, g, b));
        // The pop restores the pose the caller had, so the translate and scale do not leak into
        // later GUI drawing.
        graphics.pose().popMatrix();
    }
}
