/*
 * Builds a closed textured band as pairs of vertices going around a full circle. The first vertex
 * of each pair lies on a circle of `radius` at `starting_y`. The second lies `height` further out
 * and down, tilted by `flatness`. Duplicated vertices at the start, at each texture wrap and at
 * the end give zero-area triangles between the strip parts. `getType` is overridden to return a
 * fixed runes render type, so the `type` field and `setType` do not affect what this ring renders
 * with.
 */
package pelbelia.mahoutsukai.render.geometry;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.NewRenderUtils;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.util.EffectUtil;

public class RingGeometry extends MahouGeometry {
    public double starting_y = 0; // the pseudo center of the ring in y dimension
    // the angle in degrees of the ring (90 for flat plane up)
    public float flatness = 90;
    public float radius;
    public float height;
    public int num_segments = 48;

    public RingGeometry(float radius, float height) {
        this.radius = radius;
        this.height = height;
    }

    public double getStartingY() { return starting_y; }
    public RingGeometry setStartingY(double y) { this.starting_y = y; return this; }

    public float getFlatness() { return flatness; }
    public RingGeometry setFlatness(float flatness) { this.flatness = flatness; return this; }

    public float getRadius() {
        return radius;
    }
    public RingGeometry setRadius(float radius) { this.radius = radius; return this; }

    public float getHeight() {
        return height;
    }
    public RingGeometry setHeight(float height) { this.height = height; return this; }

    public int getNumSegments() {
        return num_segments;
    }
    public RingGeometry setNumSegments(int num_segments) { this.num_segments = num_segments; return this;}

    /**
     * Every `render` path calls this, so a runes type is requested on each call, whatever
     * `setType` stored.
     */
    @Override
    public RenderType getType() {
        return MahoujinRenderType.createScopedRunesRenderType(
                "ring_geometry_default" , RenderUtils.runes, 0);
    }
    @Override
    public void vertices(PoseStack.Pose pose, VertexConsumer buffer) {
        // `theta` is the angle per segment: with 48 segments it is about 0.1309 rad (7.5°). The
        // loop runs `num_segments + 1` times, so its last pair lands at 2π, on top of the first
        // pair, and closes the ring.
        double theta = 2*3.1415926/(float)num_segments;

        // `q` is how far the outer edge drops and `p` is its distance from the axis. With
        // `flatness` 90, `q` = `height` and `p` = `radius`, which gives a vertical wall below the
        // circle. With `flatness` 0, `q` = 0 and `p` = `radius` + `height`, which gives a flat
        // annulus.
        double q = height*Math.sin(EffectUtil.toRad(flatness));
        double p = radius + height*Math.cos(EffectUtil.toRad(flatness));
        double x = 0,y = 0,z=0,xb = 0,yb = 0, zb = 0;
        // With 48 segments, `texStep` = 3/49 ≈ 0.0612, so U reaches 1 and wraps about every 17
        // segments, roughly three times around the ring.
        float squeeze = 3.f;
        float texStep = squeeze/(num_segments + 1);
        float texx = 0;

        for(int i = 0; i < num_segments+1; i++) {
            texx += texStep;
            // When U reaches 1 it restarts at `texStep`. The extra pair is placed at the previous
            // position with U = 0, so the jump from U near 1 back to 0 falls in a zero-width quad.
            // With `num_segments` of 2 or less, `texStep` is already at least 1, and the first
            // reset pair sits at the initial zero coordinates.
            if (texx >= 1) {
                texx = texStep;
                NewRenderUtils.addVertex(pose, buffer, r, g,
                        b, a, (float)x, (float)y, (float)z, 0, 0,
                        this.lx, this.ly);
                NewRenderUtils.addVertex(pose, buffer, r, g,
                        b, a, (float)xb, (float)yb, (float)zb, 0, 1,
                        this.lx, this.ly);
            }
            // At `i` = 0 the point is (0, `starting_y`, `radius`). As `i` grows it moves toward
            // negative x.
            double tt = i*theta;
            x = -radius*Math.sin(tt);
            y = starting_y;
            z = radius*Math.cos(tt);
            xb = -p*Math.sin(tt);
            yb = starting_y-q;
            zb = p*Math.cos(tt);
            // The first top and bottom vertices are each emitted twice before the normal pair,
            // which doubles the start of the strip.
            if (i == 0) {
                NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                        (float)x, (float)y, (float)z, texx, 0,
                        this.lx, this.ly);
                NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                        (float)x, (float)y, (float)z, texx, 0,
                        this.lx, this.ly);
                NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                        (float)xb, (float)yb, (float)zb, texx, 1,
                        this.lx, this.ly);
                NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                        (float)xb, (float)yb, (float)zb, texx, 1,
                        this.lx, this.ly);
            }
            NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                    (float)x, (float)y, (float)z, texx, 0,
                    this.lx, this.ly);
            NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                    (float)xb, (float)yb, (float)zb, texx, 1,
                    this.lx, this.ly);
        }
        // After the loop, `x` through `zb` still hold the final position, which equals the start
        // position. The last pair is repeated, and then a single bottom vertex is added.
        NewRenderUtils.addVertex(pose, buffer, r, g,
                b, a, (float)x, (float)y, (float)z, texx, 0,
                this.lx, this.ly);
        NewRenderUtils.addVertex(pose, buffer, r, g,
                b, a, (float)xb, (float)yb, (float)zb, texx, 1,
                this.lx, this.ly);
        // last vertex to degenerate
        NewRenderUtils.addVertex(pose, buffer, r, g,
                b, a, (float)xb, (float)yb, (float)zb, texx, 1,
                this.lx, this.ly);
    }

}
