/*
 * Writes vertex data for effect geometry. renderRing gets a scoped rune strip type from
 * MahoujinRenderType and submits a callback that computes a textured ring. Every vertex goes
 * through addVertex, which fixes overlay and normal and packs the two light values.
 */
package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

import pelbelia.mahoutsukai.util.EffectUtil;

public class NewRenderUtils {
    /**
     * Helper to add a vertex.
     */
    public static void addVertex(PoseStack.Pose pose, VertexConsumer builder, float r, float g, float b, float a, float x, float y, float z, float u, float v, int lx, int ly) {
        // Block light goes in the low 16 bits and sky light in the high 16 bits, e.g. lx 240 and
        // ly 240 give 240 | 15728640 = 15728880; the normal is always (0, 1, 0) in pose space.
        builder.addVertex(pose, x, y, z)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(lx | (ly << 16))
                .setNormal(pose, 0f, 1f, 0f);
    }


    public static void renderRing(String scope, PoseStack matrix, SubmitNodeCollector submitter, double cy, float flatness, float radius, float height, int numSegments, int lx, int ly,
                                   float r, float g, float b, float a) {
        RenderType type = MahoujinRenderType.createScopedRunesRenderType(scope, RenderUtils.runes, 0);
        submitter.submitCustomGeometry(matrix, type, (pose, buffer) -> {
            // Angle per segment. The loop runs numSegments + 1 times, so the last edge lands at 2π
            // on top of the first and closes the ring.
            double theta = 2.0F * 3.1415926 / (float) numSegments;
            // The top edge is a circle of radius at height cy; the bottom edge sits q lower at
            // radius p. A converted angle of 0 gives a flat band from radius to radius + height,
            // and a right angle gives a vertical band of that height.
            double q = height * Math.sin(EffectUtil.toRad(flatness));
            double p = radius + height * Math.cos(EffectUtil.toRad(flatness));
            double x = 0, y = 0, z = 0;
            double xb = 0, yb = 0, zb = 0;
            float texx = 0f;
            float squeeze = 3f;
            boolean wroteFirstPair = false;

            // Loop to create the vertices
            for (int i = 0; i < numSegments + 1; i++) {
                // u advances by 3 / (numSegments + 1) per edge, so the texture repeats about three
                // times around. With 11 segments the step is 0.25: u goes 0.25, 0.5, 0.75, then
                // 1.0, which wraps.
                texx += squeeze / (numSegments + 1);
                if (texx >= 1) {
                    // Texture coordinate wrapped: restart at the previous edge with u = 0
                    texx = squeeze / (numSegments + 1);
                    // x, y, z and xb, yb, zb still hold the previous edge here, because the new
                    // ones are computed below.
                    addVertex(pose, buffer, r, g, b, a, (float) x, (float) y, (float) z, 0, 0, lx, ly);
                    addVertex(pose, buffer, r, g, b, a, (float) xb, (float) yb, (float) zb, 0, 1, lx, ly);
                }

                double tt = i * theta;
                x = -radius * Math.sin(tt);
                y = cy;  // use cy as the y-coordinate
                z = radius * Math.cos(tt);

                xb = -p * Math.sin(tt);
                yb = cy - q;  // use cy - q
                zb = p * Math.cos(tt);

                if (!wroteFirstPair) {
                    // The first top vertex is written twice, so the strip opens with a degenerate
                    // triangle.
                    addVertex(pose, buffer, r, g, b, a, (float) x, (float) y, (float) z, texx, 0, lx, ly);
                    addVertex(pose, buffer, r, g, b, a, (float) x, (float) y, (float) z, texx, 0, lx, ly);
                    addVertex(pose, buffer, r, g, b, a, (float) xb, (float) yb, (float) zb, texx, 1, lx, ly);
                    wroteFirstPair = true;
                } else {
                    addVertex(pose, buffer, r, g, b, a, (float) x, (float) y, (float) z, texx, 0, lx, ly);
                    addVertex(pose, buffer, r, g, b, a, (float) xb, (float) yb, (float) zb, texx, 1, lx, ly);
                }
            }

            // Repeat the last vertex to end the strip
            if (wroteFirstPair) {
                addVertex(pose, buffer, r, g, b, a, (float) xb, (float) yb, (float) zb, texx, 1, lx, ly);
            }
        });
    }
}
