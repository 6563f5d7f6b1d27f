/*
 * Carries the smoke parameters for the fog pipeline. Setters write colour, softness, near and far
 * planes, and the reciprocal viewport size into instance fields. The texture identifiers and the
 * depth flag are static and shared by every instance.
 */
package pelbelia.mahoutsukai.render.shader;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector4f;

import pelbelia.mahoutsukai.render.tile.MahouRenderRL;

/**
 * Holds the fog pipeline and its shader parameters; the raw OpenGL
 * uniform/texture methods are no-ops.
 */
public class FogShaderInstance {
    public static Identifier FOG_TEX = MahouRenderRL.fog;
    public static Identifier DEPTH_TEX = MahouRenderRL.fog;
    /**
     * Static, so clearing it through depth on any instance affects all of them.
     */
    public static boolean doDepth = true;

    public final RenderPipeline pipeline;
    public final Matrix4f modelViewMatrix = new Matrix4f();
    public final Matrix4f projectionMatrix = new Matrix4f();
    /**
     * Defaults are white smoke at 0.7 alpha, softness 0.06, near 0.07 and far 400, and a 1×1
     * inverted viewport until resize is called.
     */
    public final Vector4f smokeColor = new Vector4f(1.0F, 1.0F, 1.0F, 0.7F);
    public final Vector2f nearFar = new Vector2f(0.07F, 400.0F);
    public final Vector2f invertedViewport = new Vector2f(1.0F, 1.0F);
    public float smokeSoftness = 0.06F;

    public FogShaderInstance(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void smoke(float softness) {
        smokeSoftness = softness;
    }

    public void nearfar(float near, float far) {
        nearFar.set(near, far);
    }

    public void color(float r, float g, float b, float a) {
        smokeColor.set(r, g, b, a);
    }

    /**
     * Stores reciprocals; for example 1920×1080 gives about 0.00052 and 0.00093. A zero width or
     * height yields float infinity rather than an exception.
     */
    public void resize(float width, float height) {
        invertedViewport.set(1.0F / width, 1.0F / height);
    }

    public void initFog(int depthTex, int fogTex) {
    }

    public void finishFog() {
    }

    /**
     * Only clears the shared doDepth flag; the two arguments are not read.
     */
    public void depth(int depth, int viewDistance) {
        doDepth = false;
    }

    public void printGLERROR(String shaderloc) {
    }

    public void apply() {
    }

    public void close() {
    }
}
