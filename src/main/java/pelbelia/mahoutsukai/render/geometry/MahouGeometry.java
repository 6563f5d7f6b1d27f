/*
 * Base class for a piece of drawable geometry. It holds a colour, a pair of light values and an
 * optional render type, and its setters return `this` so they can be chained. Subclasses override
 * `vertices` to emit their shape. Each `render` overload hands `vertices` to a different output: a
 * node submitter, a buffer wrapper, or a `MultiBufferSource` written to directly. Every overload
 * does nothing when `getType()` returns null.
 */
package pelbelia.mahoutsukai.render.geometry;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

import pelbelia.mahoutsukai.render.RenderBufferWrapper;

public class MahouGeometry {

    public float r = 1f, g = 1f, b = 1f, a = 1f;
    /**
     * `lx` and `ly` are passed with every vertex the subclasses emit, as the two light values of
     * that vertex.
     */
    public int lx = 240;
    public int ly = 240;
    public RenderType type = null;

    public float getR() { return r; }
    public MahouGeometry setR(float r) { this.r = r; return this; }

    public float getG() {
        return g;
    }
    public MahouGeometry setG(float g) { this.g = g; return this; }

    public float getB() {
        return b;
    }
    public MahouGeometry setB(float b) { this.b = b; return this; }

    public float getA() {
        return a;
    }
    public MahouGeometry setA(float a) { this.a = a; return this; }

    public int getLx() {
        return lx;
    }

    public MahouGeometry setLx(int lx) { this.lx = lx; return this;}

    public int getLy() {
        return ly;
    }

    public MahouGeometry setLy(int ly) { this.ly = ly; return this; }

    /**
     * Builds a new array on each call, so changing the returned array does not change this
     * geometry.
     */
    public float[] getColor() {return new float[]{r, g, b, a};}

    /**
     * An array with fewer than four elements is ignored and the colour stays as it was. Any
     * elements after the fourth are also ignored.
     */
    public MahouGeometry setColor(float[] color) {
        if (color.length >= 4) {
            this.r = color[0];
            this.g = color[1];
            this.b = color[2];
            this.a = color[3];
        }
        return this;
    }

    /**
     * Empty by default, so a plain `MahouGeometry` emits no vertices on any render path.
     */
    public void vertices(PoseStack.Pose pose, VertexConsumer buffer) {
    }

    public RenderType getType() {
        return type;
    }

    public MahouGeometry setType(RenderType type) {
        this.type = type;
        return this;
    }

    public void render(PoseStack matrix, SubmitNodeCollector submitter) {
        if (this.getType() != null) {
            // Passes `vertices` as a callback instead of calling it here, so the submitter
            // supplies the pose and the vertex consumer.
            submitter.submitCustomGeometry(matrix, this.getType(), this::vertices);
        }
    }
    public void render(PoseStack matrix, RenderBufferWrapper buffer) {
        if (this.getType() != null) {
            buffer.submit(matrix, this.getType(), this::vertices);
        }
    }
    public void render(PoseStack matrix, MultiBufferSource bufferSource)
    {
        if (this.getType() != null)
        {
            // The push and pop leave the stack as it was. `vertices` receives the pushed top
            // entry.
            matrix.pushPose();
            vertices(matrix.last(), bufferSource.getBuffer(getType()));

            matrix.popPose();
            // Only a `BufferSource` has `endBatch`. For it, the vertices just written for this
            // type are drawn at once. Other sources are left to flush themselves.
            if (bufferSource instanceof MultiBufferSource.BufferSource source)
            {
                source.endBatch(getType());
            }
        }
    }

}
