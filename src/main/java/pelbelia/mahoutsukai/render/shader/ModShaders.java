/*
 * Builds the mod's render pipelines and registers them with NeoForge. Four textured-quad pipelines
 * come from one helper and differ only in shader name and extra inputs. Two more are built
 * separately for a fae effect. The four quad pipelines are also wrapped in small holder objects
 * exposed as static fields, and registerShaders passes all six pipelines to the registration
 * event.
 */
package pelbelia.mahoutsukai.render.shader;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;

public class ModShaders {

    /**
     * Built during static initialisation in textual order. The holder instances further down read
     * these fields, so they must stay below them or they would receive null.
     */
    public static final RenderPipeline FOGGY_QUADS_PIPELINE = texturedQuadPipeline("fog");
    public static final RenderPipeline CLIPPED_QUADS_PIPELINE = texturedQuadPipeline("clip");
    public static final RenderPipeline FULLBRIGHT_QUADS_PIPELINE = texturedQuadPipeline("fullbright");
    public static final RenderPipeline PASSTHROUGH_QUADS_PIPELINE = texturedQuadPipeline("passthrough");

    /**
     * Starts from the vanilla TEXT pipeline and keeps its shaders while overriding location, depth
     * state, culling and vertex format. Depth compares with LESS_THAN_OR_EQUAL, faces are drawn
     * from both sides, and quads carry position, colour, texture and lightmap.
     */
    public static final RenderPipeline FAE_CORE_PIPELINE = RenderPipelines.TEXT.toBuilder()
            .withLocation(Identifier.fromNamespaceAndPath("mahoutsukai", "pipeline/fae_core"))
            .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
            .withCull(false)
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.QUADS)
            .build();
    /**
     * Uses its own fae_glow shaders with additive blending, so overlapping glow brightens what
     * lies behind instead of covering it. Depth, culling and vertex settings match the core
     * pipeline.
     */
    public static final RenderPipeline FAE_GLOW_PIPELINE = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("mahoutsukai", "pipeline/fae_glow"))
            .withVertexShader(Identifier.fromNamespaceAndPath("mahoutsukai", "core/fae_glow"))
            .withFragmentShader(Identifier.fromNamespaceAndPath("mahoutsukai", "core/fae_glow"))
            .withSampler("Sampler0")
            .withColorTargetState(new ColorTargetState(BlendFunction.ADDITIVE))
            .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
            .withCull(false)
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.QUADS)
            .build();

    /**
     * Each holder keeps a reference to its pipeline; the two fae pipelines have no holder here.
     */
    public static final FogShaderInstance FOGGY_QUADS = new FogShaderInstance(FOGGY_QUADS_PIPELINE);
    public static final ClipShaderInstance CLIPPED_QUADS = new ClipShaderInstance(CLIPPED_QUADS_PIPELINE);
    public static final FullBrightShaderInstance FULLBRIGHT_QUADS = new FullBrightShaderInstance(FULLBRIGHT_QUADS_PIPELINE);
    public static final PassThroughShaderInstance PASSTHROUGH_QUADS = new PassThroughShaderInstance(PASSTHROUGH_QUADS_PIPELINE);

    /**
     * Registers every pipeline declared in this class, six in all, so a pipeline added above needs
     * its own line here.
     */
    public static void registerShaders(RegisterRenderPipelinesEvent event) {
        event.registerPipeline(FOGGY_QUADS_PIPELINE);
        event.registerPipeline(CLIPPED_QUADS_PIPELINE);
        event.registerPipeline(FULLBRIGHT_QUADS_PIPELINE);
        event.registerPipeline(PASSTHROUGH_QUADS_PIPELINE);
        event.registerPipeline(FAE_CORE_PIPELINE);
        event.registerPipeline(FAE_GLOW_PIPELINE);
    }

    /**
     * Shared shape for the quad pipelines, where the name picks the location and both shaders. For
     * example "fog" gives mahoutsukai:pipeline/fog with vertex and fragment shader
     * mahoutsukai:core/fog. All of them use Sampler0, translucent blending, default depth, no
     * culling and quads in the position-colour-texture-lightmap format.
     */
    private static RenderPipeline texturedQuadPipeline(String shaderName) {
        RenderPipeline.Builder builder = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
                .withLocation(Identifier.fromNamespaceAndPath("mahoutsukai", "pipeline/" + shaderName))
                .withVertexShader(Identifier.fromNamespaceAndPath("mahoutsukai", "core/" + shaderName))
                .withFragmentShader(Identifier.fromNamespaceAndPath("mahoutsukai", "core/" + shaderName))
                .withSampler("Sampler0")
                .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
                .withDepthStencilState(DepthStencilState.DEFAULT)
                .withCull(false)
                .withVertexFormat(DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.QUADS);
        // Name checks are exact string matches, so only "clip" gains the MahouClip uniform buffer
        // and only "fog" gains a second sampler plus the MahouFog buffer. Fullbright and
        // passthrough keep the base layout.
        if ("clip".equals(shaderName)) {
            builder = builder.withUniform("MahouClip", UniformType.UNIFORM_BUFFER);
        }
        if ("fog".equals(shaderName)) {
            builder = builder
                    .withSampler("Sampler1")
                    .withUniform("MahouFog", UniformType.UNIFORM_BUFFER);
        }
        return builder.build();
    }
}
