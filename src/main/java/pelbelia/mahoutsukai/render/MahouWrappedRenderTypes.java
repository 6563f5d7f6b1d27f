package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.function.Function;

import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Render types that draw like another type with one thing changed. Each is made on the first
 * request for its name and kept in MahoujinRenderType's cache, so the same delegate always gives
 * the same wrapped type.
 */
public final class MahouWrappedRenderTypes {
    private MahouWrappedRenderTypes() {
    }

    /**
     * The delegate with the always-pass depth test, so it shows through what is already drawn.
     */
    public static RenderType wrapNoDepth(RenderType delegate, String name) {
        // This type keeps the delegate's lightmap.
        return wrap(delegate, name, pipeline -> pipeline.toBuilder().withDepthStencilState(MahoujinRenderType.NONE), true);
    }

    /**
     * A type called name with the delegate's textures and layering, drawn through the pipeline
     * made from the delegate's; lightmap false drops the delegate's lightmap.
     */
    static RenderType wrap(RenderType delegate, String name, Function<RenderPipeline, RenderPipeline.Builder> pipeline, boolean lightmap) {
        // A type is built only when its name is new. A later call with the same name gets the
        // cached type even with a different pipeline function, so each kind of change needs its
        // own name.
        return MahoujinRenderType.checkCached(name, () -> {
            RenderSetup setup = delegate.state;
            RenderSetup.RenderSetupBuilder builder = MahoujinRenderType.defaultTypeSettings(name, pipeline.apply(setup.pipeline), false, false)
                    .setLayeringTransform(setup.layeringTransform);
            setup.textures.forEach(builder::withTexture);
            // True only copies the delegate's lightmap; it never adds one the delegate lacks.
            if (lightmap && setup.useLightmap) {
                builder.useLightmap();
            }
            return RenderType.create(name, builder.createRenderSetup());
        });
    }

    /**
     * The shaders, samplers and uniforms of one of the mod's shader pipelines, with the
     * delegate's blending, depth test and vertex layout.
     */
    static RenderPipeline.Builder withShader(RenderPipeline shader, RenderPipeline delegate) {
        // Shaders, samplers and uniforms come from the mod pipeline; blending, depth and vertex
        // format come from the delegate, so the wrapped type takes the same vertices.
        return shader.toBuilder()
                .withColorTargetState(delegate.getColorTargetState())
                .withDepthStencilState(delegate.getDepthStencilState())
                .withVertexFormat(delegate.getVertexFormat(), delegate.getVertexFormatMode());
    }
}
