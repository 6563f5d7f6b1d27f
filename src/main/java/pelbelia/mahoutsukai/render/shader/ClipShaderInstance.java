/*
 * Keeps a render pipeline together with a clip plane and a model matrix that callers set before
 * drawing. Both are owned final JOML objects updated in place.
 */
package pelbelia.mahoutsukai.render.shader;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class ClipShaderInstance {
	public final RenderPipeline pipeline;
	public final Vector4f clipPlane = new Vector4f();
	public final Matrix4f modelMatrix = new Matrix4f();

	public ClipShaderInstance(RenderPipeline pipeline) {
		this.pipeline = pipeline;
	}

	public void clip_plane(float x, float y, float z, float w) {
		clipPlane.set(x, y, z, w);
	}

	/**
	 * Copies m's components, so the caller may keep changing its own matrix afterwards.
	 */
	public void model_matrix(Matrix4f m) {
		modelMatrix.set(m);
	}

	public void apply_clip() {
	}

	public void printGLERROR(String preface) {
	}

	public void apply() {
	}

	public void close() {
	}
}
