/*
 * Wraps the pass-through quad pipeline in a named holder with no parameters of its own.
 */
package pelbelia.mahoutsukai.render.shader;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class PassThroughShaderInstance {
	public final RenderPipeline pipeline;

	public PassThroughShaderInstance(RenderPipeline pipeline) {
		this.pipeline = pipeline;
	}
}
