package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.rendertype.RenderType;

import pelbelia.mahoutsukai.render.shader.FogShaderInstance;
import pelbelia.mahoutsukai.render.shader.ModShaders;

/**
 * The delegate drawn through the fog shader: tinted by a colour and faded where it nears the
 * scene behind it (softness, read against the depth texture MixinRenderType binds to Sampler1).
 */
public final class FogRenderLayer {
    /**
     * The MahouFog block (std140): vec4 SmokeColor, vec2 NearFar, vec2 InvertedViewport, float
     * Softness, padded to 48 bytes.
     */
    private static final int SIZE = 48;
    /**
     * Keyed by wrapped type, with one 48-byte buffer each, created on first use and never removed.
     */
    private static final Map<RenderType, GpuBufferSlice> SLICES = new HashMap<>();

    private FogRenderLayer() {
    }

    public static RenderType wrap(RenderType type, float[] rgba, float softness) {
        return wrap(type, "_with_fog", rgba, softness);
    }

    /**
     * One type per delegate and suffix; each call writes the colour and softness into that type's
     * slice, so the values of the last call are the ones drawn.
     */
    static RenderType wrap(RenderType type, String suffix, float[] rgba, float softness) {
        // The suffix goes into the name, so the colour and fog wraps of one delegate are separate
        // types with separate slices.
        RenderType fog = MahouWrappedRenderTypes.wrap(type, "mahoutsukai" + type.name + suffix,
                pipeline -> MahouWrappedRenderTypes.withShader(ModShaders.FOGGY_QUADS_PIPELINE, pipeline), true);
        FogShaderInstance values = ModShaders.FOGGY_QUADS;
        values.color(rgba[0], rgba[1], rgba[2], rgba[3]);
        values.smoke(softness);
        // The buffer is made once per type, and every later call overwrites the same bytes.
        ByteBuffer data = SLICES.computeIfAbsent(fog, t -> new GpuBufferSlice(
                new GpuBuffer(t.name + " MahouFog", ByteBuffer.allocateDirect(SIZE).order(ByteOrder.nativeOrder())), 0, SIZE)).buffer().data;
        // The std140 offsets are SmokeColor 0-15, NearFar 16-23, InvertedViewport 24-31 and
        // Softness 32-35; bytes 36-47 are padding.
        values.smokeColor.get(0, data);
        values.nearFar.get(16, data);
        values.invertedViewport.get(24, data);
        data.putFloat(32, values.smokeSoftness);
        return fog;
    }

    public static @Nullable GpuBufferSlice getFogSlice(RenderType type) {
        return SLICES.get(type);
    }
}
