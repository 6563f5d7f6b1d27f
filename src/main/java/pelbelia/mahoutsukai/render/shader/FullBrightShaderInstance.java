/*
 * Wraps the full-bright quad pipeline in a named holder with no parameters of its own.
 */
package pelbelia.mahoutsukai.render.shader;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class FullBrightShaderInstance {
	public final RenderPipeline pipeline;

	public FullBrightShaderInstance(RenderPipeline pipeline) {
		this.pipeline = pipeline;
	}
}
