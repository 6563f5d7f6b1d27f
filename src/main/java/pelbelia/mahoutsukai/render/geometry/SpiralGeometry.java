/*
 * Emits a tapering spiral band as pairs of inner and outer vertices over `num_segments + 1` steps.
 * Across the steps, the inner radius shrinks linearly from `radius` to `inner_radius` and the band
 * width from `height` to 0. Meanwhile the band rises `lengthen` per step and winds `turns` full
 * circles starting at `start_degrees`. Each pair is then rotated about the z axis by an angle that
 * grows with the step, which bends the spiral. The U coordinate follows either a fixed ramp from
 * `texs` or a wrapping ramp with degenerate reset pairs. This class does not override `getType`,
 * so it renders only after `setType` has been given a non-null type.
 */
package pelbelia.mahoutsukai.render.geometry;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import pelbelia.mahoutsukai.render.NewRenderUtils;
import pelbelia.mahoutsukai.util.EffectUtil;

public class SpiralGeometry extends MahouGeometry {

    private double starting_y = 0;
    private float flatness;
    private float radius;
    private float height;
    private int num_segments = 48;
    private float turns = 1;
    /**
     * Vertical rise per step before bending: 48 steps × 0.8 gives 38.4 units between the first and
     * last pair.
     */
    private float lengthen = .8f;
    /**
     * Radius of the inner edge at the last step. The outer edge meets it there, because the band
     * width has shrunk to 0.
     */
    private float inner_radius = .3f;
    private float texs = 0.f;
    private float curve_start = 0.f;
    private float curve_end = 0.f;
    private int start_degrees = 0;
    /**
     * True by default. Because it feeds `shouldHack`, the default spiral uses the fixed U ramp.
     */
    private boolean duplicate_caps = true;

    public SpiralGeometry(float flatness, float radius, float height) {
        this.flatness = flatness;
        this.radius = radius;
        this.height = height;
    }

    public double getStartingY() { return starting_y; }
    public SpiralGeometry setStartingY(double y) { this.starting_y = y; return this; }

    public float getFlatness() { return flatness; }
    public SpiralGeometry setFlatness(float flatness) { this.flatness = flatness; return this; }

    public float getRadius() {
        return radius;
    }
    public SpiralGeometry setRadius(float radius) { this.radius = radius; return this; }

    public float getHeight() {
        return height;
    }
    public SpiralGeometry setHeight(float height) { this.height = height; return this; }

    public int getNumSegments() {
        return num_segments;
    }
    public SpiralGeometry setNumSegments(int num_segments) { this.num_segments = num_segments; return this;}

    public float getTurns() { return turns; }
    public SpiralGeometry setTurns(float t) { this.turns = t; return this;}

    public float getLengthen() { return lengthen; }
    public SpiralGeometry setLengthen(float l) { this.lengthen = l; return this;}

    public float getInnerRadius() { return inner_radius; }
    public SpiralGeometry setInnerRadius(float r) { this.inner_radius = r; return this;}

    public float getTexs() { return texs; }
    public SpiralGeometry setTexs(float s) { this.texs = s; return this;}

    public float getCurveStart() { return curve_start; }
    public SpiralGeometry setCurveStart(float s) { this.curve_start = s; return this;}

    public float getCurveEnd() { return curve_end; }
    public SpiralGeometry setCurveEnd(float e) { this.curve_end = e; return this;}

    public int getStartDegrees() { return start_degrees; }
    public SpiralGeometry setStartDegrees(int d) { this.start_degrees = d; return this;}

    public boolean isDuplicateCaps() { return duplicate_caps; }
    public SpiralGeometry setDuplicateCaps(boolean b) { this.duplicate_caps = b; return this;}

    @Override
    public void vertices(PoseStack.Pose pose, VertexConsumer buffer) {
        // With `turns` = 1 and 48 segments, each step turns 7.5°. With `turns` = 2 it turns 15°.
        double theta = (turns*2*Math.PI/(float)num_segments);
        // Degrees per step: only the difference between `curve_end` and `curve_start` matters. For
        // example, start 0 and end 90 with 48 segments gives 1.875° per step and a last pair
        // rotated by -90°.
        double curveTheta = (curve_end - curve_start)/(float)num_segments;

        float texx = texs;
        float squeeze = 3.f;
        float texStep = squeeze/(num_segments + 1);
        // U advances 1/64 per step, so with 48 segments it runs from `texs` to `texs` + 0.75
        // without wrapping.
        float fixedTexStep = 1/64f;
        float px = 0, py = 0, pz = 0, pxb = 0, pyb = 0, pzb = 0;
        // The wrapping path is taken only when all five values are at their neutral settings,
        // including `duplicate_caps` = false.
        boolean shouldHack = curve_start != 0 || curve_end != 0 || start_degrees != 0 || duplicate_caps || turns != 1;
        // use the tex hack if we are going to be animating the geometry one way or another

        for(int i = 0; i < num_segments+1; i++) {
            // At `i` = 0, `r2` = `radius` and `h2` = `height`. At the last step, `r2` =
            // `inner_radius` and `h2` = 0, so `p` = `r2` and `q` = 0. For example, with `radius`
            // 1, `inner_radius` 0.3 and 48 segments, `i` = 24 gives `r2` = 0.65 and `h2` =
            // `height`/2.
            double r2 = inner_radius+(radius-inner_radius)*((num_segments - i)/(float)num_segments);
            double h2 = height*((num_segments - i)/(float)num_segments);
            double p = r2 + h2*Math.cos(EffectUtil.toRad(flatness));
            double q = h2*Math.sin(EffectUtil.toRad(flatness));
            double ygrow = starting_y+i*lengthen;

            if (shouldHack) {
                texx = texs + i * fixedTexStep;
            }
            else {
                texx += texStep;
                if (texx >= 1) {
                    texx = texStep;
                    // if we aren't hacking the textures, we'll add a degenerate triangle to make
                    // the uv values reset back to 0 since otherwise things would mess up when rendering
                    // get the previous xyz values
                    NewRenderUtils.addVertex(pose, buffer, r, g,
                            b, a, px, py, pz, 0, 0, this.lx, this.ly);
                    NewRenderUtils.addVertex(pose, buffer, r, g,
                            b, a, pxb, pyb, pzb, 0, 1, this.lx, this.ly);
                }
            }
            // `start_degrees` goes through `EffectUtil.toRad`, the same as `flatness`, while the
            // curve angle below uses `Math.toRadians`.
            double tt = EffectUtil.toRad(start_degrees)+i*theta;
            double x = -r2*Math.sin(tt);
            double y = ygrow;
            double z = r2*Math.cos(tt);
            double xb = -p*Math.sin(tt);
            double yb = ygrow-q;
            double zb = p*Math.cos(tt);
            // first rotate around z axis
            double intermediate_angle = Math.toRadians(-((float) i) * curveTheta);
            double intermediate_c = Math.cos(intermediate_angle);
            double intermediate_s = Math.sin(intermediate_angle);

            // The rotation is about the origin and changes x and y only, so `starting_y` and the
            // rise also swing sideways. At -90°, (x, y) becomes (y, -x).
            px = (float) ((x * intermediate_c) - (y * intermediate_s));
            py = (float) ((x * intermediate_s) + (y * intermediate_c));
            pz = (float) z;
            pxb = (float) ((xb * intermediate_c) - (yb * intermediate_s));
            pyb = (float) ((xb * intermediate_s) + (yb * intermediate_c));
            pzb = (float) zb;
            // Repeats the first top and bottom vertices, as the ring does.
            if (duplicate_caps) {
                // duplicate the caps for good measure
                if (i == 0) {
                    NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                            px, py, pz, texx, 0,
                            this.lx, this.ly);
                    NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                            px, py, pz, texx, 0,
                            this.lx, this.ly);
                    NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                            pxb, pyb, pzb, texx, 1,
                            this.lx, this.ly);
                    NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                            pxb, pyb, pzb, texx, 1,
                            this.lx, this.ly);
                }
            }
            NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                    px, py, pz, texx, 0,
                    this.lx, this.ly);
            NewRenderUtils.addVertex(pose, buffer, r, g, b, a,
                    pxb, pyb, pzb, texx, 1,
                    this.lx, this.ly);
        }
        // Repeats the final pair. Unlike the ring, no third extra vertex follows, and nothing is
        // added when `duplicate_caps` is false.
        if (duplicate_caps) {
            // duplicate the caps for good measure
            NewRenderUtils.addVertex(pose, buffer, r, g,
                    b, a, px, py, pz, texx, 0,
                    this.lx, this.ly);
            NewRenderUtils.addVertex(pose, buffer, r, g,
                    b, a, pxb, pyb, pzb, texx, 1,
                    this.lx, this.ly);
        }
    }

}
