package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import pelbelia.mahoutsukai.render.shader.ClipShaderInstance;
import pelbelia.mahoutsukai.render.shader.ModShaders;

/**
 * The delegate drawn through the clip shader, which drops the fragments behind a plane.
 */
public final class ClipWrappedRenderLayer {
    /**
     * The MahouClip block (std140): vec4 ClipPlane, mat4 ModelMatrix.
     */
    private static final int SIZE = 80;
    /**
     * Keyed by wrapped type, with one 80-byte buffer each, created on first use and never removed.
     */
    private static final Map<RenderType, GpuBufferSlice> SLICES = new HashMap<>();

    private ClipWrappedRenderLayer() {
    }

    /**
     * One type per delegate; each call writes its plane into that type's slice. The plane faces
     * the look direction of pitch and yaw (degrees) and lies p past (x, y, z) along it; flip keeps
     * the other side. m is the model matrix the shader moves vertices by before the test. The clip
     * shader takes a plane only, so size does not enter it.
     */
    public static RenderType wrap(boolean flip, double pitch, double yaw, double x, double y, double z, double p, double size, RenderType type, Matrix4f m) {
        // The name comes from the delegate's name, so a given delegate always maps to the same
        // clip type and the same slice.
        RenderType clip = MahouWrappedRenderTypes.wrap(type, "mahoutsukai" + type.name + "_with_clip",
                pipeline -> MahouWrappedRenderTypes.withShader(ModShaders.CLIPPED_QUADS_PIPELINE, pipeline), true);
        double pr = Math.toRadians(pitch), yr = Math.toRadians(yaw);
        // This is the unit look vector: pitch 0 and yaw 0 give (0, 0, 1), and pitch 90 gives (0,
        // -1, 0).
        Vector3f n = new Vector3f((float) (-Math.sin(yr) * Math.cos(pr)), (float) -Math.sin(pr), (float) (Math.cos(yr) * Math.cos(pr)));
        // dot(n, v) + w is zero on the plane. With n = (0, 0, 1), a point at z 5 and p 2, w is -7
        // and the plane lies at z 7.
        float w = (float) -(n.x * x + n.y * y + n.z * z + p);
        if (flip) {
            // Negating both n and w keeps the same plane but flips which side tests positive.
            n.negate();
            w = -w;
        }
        ClipShaderInstance values = ModShaders.CLIPPED_QUADS;
        values.clip_plane(n.x, n.y, n.z, w);
        values.model_matrix(m);
        // The buffer is made once per type. Later calls overwrite the same bytes, so only the last
        // wrap's plane and matrix for a type take effect.
        ByteBuffer data = SLICES.computeIfAbsent(clip, t -> new GpuBufferSlice(
                new GpuBuffer(t.name + " MahouClip", ByteBuffer.allocateDirect(SIZE).order(ByteOrder.nativeOrder())), 0, SIZE)).buffer().data;
        // Offsets follow std140: the vec4 plane at bytes 0-15 and the mat4 at bytes 16-79.
        values.clipPlane.get(0, data);
        values.modelMatrix.get(16, data);
        return clip;
    }

    public static @Nullable GpuBufferSlice getClipSlice(RenderType type) {
        return SLICES.get(type);
    }
}
