/*
 * Builds and caches the custom render types for effect geometry drawn as textured quads, triangle
 * strips and lines. Each factory picks one of the shared pipeline builders and applies LEQUAL or
 * NONE depth with culling off. defaultTypeSettings then gives the pipeline a location in the
 * mahoutsukai namespace, and the factory adds texture, lightmap or view-offset layering before
 * handing the finished setup to createCachedRenderType. The static renderTypeCache is shared by
 * those factories and by both checkCached methods, so the first type stored under a name is
 * returned for every later request with that name. The wrap methods at the end pass a finished
 * type to separate wrapper classes or return it unchanged.
 */
package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;

import pelbelia.mahoutsukai.render.shader.FogShaderInstance;
import pelbelia.mahoutsukai.render.shader.PassThroughShaderInstance;

public final class MahoujinRenderType {

    /**
     * Static-only holder; the private constructor prevents instances.
     */
    private MahoujinRenderType() {
    }

    /**
     * Maps a render type name to the type built for it. Entries are never removed here, so a name
     * keeps its first type. In most factories the key is the name without the underscores that the
     * pipeline location name has; see createHollowSquareRenderType for an example.
     */
    public static HashMap<String, RenderType> renderTypeCache = new HashMap<>();

    /**
     * Translucent textured quad pipeline from the vanilla text and fog snippets, with the core
     * rendertype_text shaders and Sampler0 in the lightmapped vertex format. Most quad factories
     * start from it and add depth state, culling and a location.
     */
    public static RenderPipeline.Builder QUAD_PIPELINE = RenderPipeline.builder(RenderPipelines.TEXT_SNIPPET, RenderPipelines.FOG_SNIPPET)
            .withVertexShader("core/rendertype_text")
            .withFragmentShader("core/rendertype_text")
            .withSampler("Sampler0")
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.QUADS);

    /**
     * Vanilla TEXT pipeline copied into a builder and switched to the lightmapped vertex format in
     * QUADS mode; only createBuiltInTextMahoujinRenderType starts from it.
     */
    public static RenderPipeline.Builder BUILTIN_TEXT_QUAD_PIPELINE = RenderPipelines.TEXT.toBuilder()
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.QUADS);

    /**
     * Like QUAD_PIPELINE but sets no color target state, so blending is whatever the two snippets
     * define.
     */
    public static RenderPipeline.Builder SIMPLE_QUAD_PIPELINE = RenderPipeline.builder(RenderPipelines.TEXT_SNIPPET, RenderPipelines.FOG_SNIPPET)
            .withVertexShader("core/rendertype_text")
            .withFragmentShader("core/rendertype_text")
            .withSampler("Sampler0")
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.QUADS);

    /**
     * Same shaders, sampler and vertex format as SIMPLE_QUAD_PIPELINE but assembled as a triangle
     * strip, so vertex order rather than groups of four decides the triangles; the ring, rune,
     * beam, sphere and similar factories use it.
     */
    public static RenderPipeline.Builder TRIANGLE_STRIP_PIPELINE = RenderPipeline.builder(RenderPipelines.TEXT_SNIPPET, RenderPipelines.FOG_SNIPPET)
            .withVertexShader("core/rendertype_text")
            .withFragmentShader("core/rendertype_text")
            .withSampler("Sampler0")
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.TRIANGLE_STRIP);

    /**
     * Vanilla LINES pipeline with per-vertex normal and line width in LINES mode; only
     * createLinesRenderType uses it.
     */
    public static RenderPipeline.Builder LINES_PIPELINE = RenderPipelines.LINES.toBuilder()
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR_NORMAL_LINE_WIDTH, VertexFormat.Mode.LINES);

    /**
     * Turns an already built pipeline, such as one held by a shader instance, back into a builder,
     * replaces its depth state, disables face culling so both sides of flat geometry draw, and
     * builds a new pipeline.
     */
    public static RenderPipeline withStandardOverrides(RenderPipeline pipeline, DepthStencilState depthStencilState) {
        return pipeline.toBuilder()
                .withDepthStencilState(depthStencilState)
                .withCull(false)
                .build();
    }

    /**
     * Passes when the incoming depth is less than or equal to the stored depth, so these effects
     * are hidden behind nearer geometry; most factories use it.
     */
    public static DepthStencilState LEQUAL = new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, true);
    /**
     * Compare op that always passes, so geometry using it draws over whatever is already in the
     * depth buffer; the no-depth factories select it instead of LEQUAL.
     */
    public static DepthStencilState NONE = new DepthStencilState(CompareOp.ALWAYS_PASS, true);

    /**
     * Places the name under pipeline/ in the mahoutsukai namespace, e.g. mahou_box_x_3 becomes
     * mahoutsukai:pipeline/mahou_box_x_3.
     */
    private static Identifier pipelineLocation(String name) {
        return Identifier.fromNamespaceAndPath("mahoutsukai", "pipeline/" + name);
    }

    /**
     * Sets the location on the given builder, builds the pipeline and starts a render setup with
     * buffer size 256. Crumbling and sortOnUpload are added only when their flags are true, and
     * every caller in this class passes false for both. The setup builder is returned so callers
     * can still add texture, lightmap or layering before createRenderSetup.
     */
    public static RenderSetup.RenderSetupBuilder defaultTypeSettings(String pipelineName, RenderPipeline.Builder pipeline, boolean crumbling, boolean sort) {
        RenderSetup.RenderSetupBuilder builder = RenderSetup.builder(pipeline.withLocation(pipelineLocation(pipelineName)).build());
        builder = builder.bufferSize(256);
        if (crumbling) {
            builder = builder.affectsCrumbling();
        }
        if (sort) {
            builder = builder.sortOnUpload();
        }
        return builder;
    }

    /**
     * Same settings for a pipeline that already has its location; the (String, RenderPipeline)
     * overload funnels here after assigning one.
     */
    public static RenderSetup.RenderSetupBuilder defaultTypeSettings(RenderPipeline pipeline, boolean crumbling, boolean sort) {
        RenderSetup.RenderSetupBuilder builder = RenderSetup.builder(pipeline);
        builder = builder.bufferSize(256);
        if (crumbling) {
            builder = builder.affectsCrumbling();
        }
        if (sort) {
            builder = builder.sortOnUpload();
        }
        return builder;
    }

    /**
     * Rebuilds a finished pipeline under a mahoutsukai location before applying the defaults; the
     * shader-backed factories need this because withStandardOverrides hands them an already built
     * pipeline.
     */
    public static RenderSetup.RenderSetupBuilder defaultTypeSettings(String pipelineName, RenderPipeline pipeline, boolean crumbling, boolean sort) {
        return defaultTypeSettings(pipeline.toBuilder().withLocation(pipelineLocation(pipelineName)).build(), crumbling, sort);
    }

    /**
     * Returns the type stored under name if there is one, otherwise creates it from state and
     * stores it. Java evaluates the state argument before this runs, so on a hit the caller's
     * setup is built and discarded, and later calls with the same name cannot change its texture,
     * pipeline or flags.
     */
    public static RenderType createCachedRenderType(String name, RenderSetup state) {
        if (renderTypeCache.containsKey(name)) {
            return renderTypeCache.get(name);
        }
        RenderType cacheme = RenderType.create(name, state);
        renderTypeCache.put(name, cacheme);
        return cacheme;
    }


    /**
     * For texture path textures/a.png and index 2 the cache key is
     * mahou_hollow_squaretextures/a.png2, while the pipeline is located at
     * mahoutsukai:pipeline/mahou_hollow_square_textures/a.png_2. Quad type with view-offset Z
     * layering and no lightmap.
     */
    public static RenderType createHollowSquareRenderType(Identifier texture, int index, boolean blur) {
        return createCachedRenderType("mahou_hollow_square" + texture.getPath() + index,
                defaultTypeSettings("mahou_hollow_square_" + texture.getPath() + "_" + index, QUAD_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    /**
     * Triangle-strip counterpart of the hollow square type with the same layering and no lightmap;
     * callers must emit vertices in strip order.
     */
    public static RenderType createBoxRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_box" + texture.getPath() + index,
                defaultTypeSettings("mahou_box_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    /**
     * Quad type with lightmap, without the view-offset layering that the hollow square and box
     * types use.
     */
    public static RenderType createMahoujinRenderType(Identifier texture, int index, boolean blur) {
        return createCachedRenderType("mahou_mahoujin" + texture.getPath() + index,
                defaultTypeSettings("mahou_mahoujin_" + texture.getPath() + "_" + index, QUAD_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .withTexture("Sampler0", texture)
                        .useLightmap()
                        .createRenderSetup());
    }

    /**
     * Puts scope into the key and the location so callers with different scopes get separate types
     * for the same texture and index; otherwise configured like createMahoujinRenderType.
     */
    public static RenderType createScopedMahoujinRenderType(String scope, Identifier texture, int index, boolean blur) {
        return createCachedRenderType("mahou_mahoujin_" + scope + "_" + texture.getPath() + index,
                defaultTypeSettings("mahou_mahoujin_" + scope + "_" + texture.getPath() + "_" + index, QUAD_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .withTexture("Sampler0", texture)
                        .useLightmap()
                        .createRenderSetup());
    }

    /**
     * Built on the vanilla text pipeline rather than QUAD_PIPELINE, with lightmap and no layering.
     */
    public static RenderType createBuiltInTextMahoujinRenderType(String scope, Identifier texture, int index, boolean blur) {
        String name = "mahou_mahoujin_builtin_text_" + scope + "_" + texture.getPath() + index;
        // Looks the full name up before touching BUILTIN_TEXT_QUAD_PIPELINE, so a hit returns
        // without building a pipeline. Here the cache key and the location name are the same
        // string.
        RenderType cached = renderTypeCache.get(name);
        if (cached != null) {
            return cached;
        }
        return createCachedRenderType(name,
                defaultTypeSettings(name, BUILTIN_TEXT_QUAD_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .withTexture("Sampler0", texture)
                        .useLightmap()
                        .createRenderSetup());
    }

    /**
     * Scoped like createScopedMahoujinRenderType but adds view-offset Z layering, under keys and
     * locations containing layered_.
     */
    public static RenderType createLayeredMahoujinRenderType(String scope, Identifier texture, int index, boolean blur) {
        return createCachedRenderType("mahou_mahoujin_layered_" + scope + "_" + texture.getPath() + index,
                defaultTypeSettings("mahou_mahoujin_layered_" + scope + "_" + texture.getPath() + "_" + index, QUAD_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture)
                        .useLightmap()
                        .createRenderSetup());
    }

    /**
     * Uses NONE in place of LEQUAL, so these quads pass the depth test everywhere; otherwise built
     * like the scoped type.
     */
    public static RenderType createNoDepthMahoujinRenderType(String scope, Identifier texture, int index, boolean blur) {
        return createCachedRenderType("mahou_mahoujin_no_depth_" + scope + "_" + texture.getPath() + index,
                defaultTypeSettings("mahou_mahoujin_no_depth_" + scope + "_" + texture.getPath() + "_" + index, QUAD_PIPELINE.withDepthStencilState(NONE).withCull(false), false, false)
                        .withTexture("Sampler0", texture)
                        .useLightmap()
                        .createRenderSetup());
    }

    /**
     * Same settings as createMahoujinRenderType under its own key and location, so the two types
     * are cached separately.
     */
    public static RenderType createMahoujinNoFogRenderType(Identifier texture, int index, boolean blur) {
        return createCachedRenderType("mahou_mahoujin_no_fog" + texture.getPath() + index,
                defaultTypeSettings("mahou_mahoujin_no_fog_" + texture.getPath() + "_" + index, QUAD_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .withTexture("Sampler0", texture)
                        .useLightmap()
                        .createRenderSetup());
    }


    /**
     * Also QUAD_PIPELINE with LEQUAL, lightmap and no layering, stored under its own mahou_shaded
     * key.
     */
    public static RenderType createShadedRenderType(Identifier texture, int index, boolean blur) {
        return createCachedRenderType("mahou_shaded" + texture.getPath() + index,
                defaultTypeSettings("mahou_shaded_" + texture.getPath() + "_" + index, QUAD_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .withTexture("Sampler0", texture)
                        .useLightmap()
                        .createRenderSetup());
    }


    /**
     * Uses the supplied shader instance's pipeline when it is non-null and falls back to the quad
     * pipeline otherwise, with LEQUAL and culling off either way. The supplier runs on every call,
     * but only the first call for a given texture and index decides the cached type's pipeline. A
     * null shader on that first call keeps the fallback, since entries are not removed here.
     */
    public static RenderType createMahoujinRenderType(Identifier texture, int index, boolean blur, Supplier<PassThroughShaderInstance> shader) {
        PassThroughShaderInstance shaderInstance = shader.get();
        RenderPipeline pipeline = shaderInstance != null
                ? withStandardOverrides(shaderInstance.pipeline, LEQUAL)
                : QUAD_PIPELINE.withDepthStencilState(LEQUAL).withCull(false).build();
        return createCachedRenderType("mahou_circle" + texture.getPath() + index,
                defaultTypeSettings("mahou_circle_" + texture.getPath() + "_" + index, pipeline, false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture)
                        .useLightmap()
                        .createRenderSetup());
    }


    /**
     * Same shader-or-fallback choice as the shader overload of createMahoujinRenderType, keyed as
     * mahou_fog, with layering but no lightmap.
     */
    public static RenderType createFogRenderType(Identifier texture, int index, boolean blur, Supplier<FogShaderInstance> shader) {
        FogShaderInstance shaderInstance = shader.get();
        RenderPipeline pipeline = shaderInstance != null
                ? withStandardOverrides(shaderInstance.pipeline, LEQUAL)
                : QUAD_PIPELINE.withDepthStencilState(LEQUAL).withCull(false).build();
        return createCachedRenderType("mahou_fog" + texture.getPath() + index,
                defaultTypeSettings("mahou_fog_" + texture.getPath() + "_" + index, pipeline, false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture)
                        .createRenderSetup());
    }

    /**
     * Unlayered triangle strip with LEQUAL and no lightmap.
     */
    public static RenderType createRunesRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_runes" + texture.getPath() + index,
                defaultTypeSettings("mahou_runes_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    /**
     * Scoped form of createRunesRenderType; NewRenderUtils.renderRing requests it with index 0, so
     * each scope gets one strip type per texture.
     */
    public static RenderType createScopedRunesRenderType(String scope, Identifier texture, int index) {
        return createCachedRenderType("mahou_runes_" + scope + "_" + texture.getPath() + index,
                defaultTypeSettings("mahou_runes_" + scope + "_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    /**
     * This factory and the william, lightning, runes_ley, beam, sphere, sphere_2 and triangle
     * factories below share one configuration with createBoxRenderType: strip pipeline, LEQUAL,
     * culling off, view-offset Z layering, texture and no lightmap. They differ only in key and
     * location.
     */
    public static RenderType createSmokeRingRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_smoke_ring" + texture.getPath() + index,
                defaultTypeSettings("mahou_smoke_ring_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    /**
     * Returns the vanilla polygon-offset text type for the texture directly, outside
     * renderTypeCache.
     */
    public static RenderType createCharacterRenderType(Identifier texture, int index) {
        return RenderTypes.textPolygonOffset(texture);
    }

    public static RenderType createWilliamRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_william" + texture.getPath() + index,
                defaultTypeSettings("mahou_william_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    public static RenderType createLightningRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_lightning" + texture.getPath() + index,
                defaultTypeSettings("mahou_lightning_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    public static RenderType createRunesPRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_runes_ley" + texture.getPath() + index,
                defaultTypeSettings("mahou_runes_ley_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    public static RenderType createBeamRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_beam" + texture.getPath() + index,
                defaultTypeSettings("mahou_beam_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    public static RenderType createSphereRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_sphere" + texture.getPath() + index,
                defaultTypeSettings("mahou_sphere_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    public static RenderType createSphereRenderType2(Identifier texture, int index) {
        return createCachedRenderType("mahou_sphere_2" + texture.getPath() + index,
                defaultTypeSettings("mahou_sphere_2_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    /**
     * Key and location are built from index alone, so callers tell line types apart by index; no
     * texture is bound.
     */
    public static RenderType createLinesRenderType(double width, int index) {
        return createCachedRenderType("mahou_lines" + index,
                defaultTypeSettings("mahou_lines_" + index, LINES_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false).createRenderSetup());
    }


    public static RenderType createTriangleRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_triangle" + texture.getPath() + index,
                defaultTypeSettings("mahou_triangle_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(LEQUAL).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    /**
     * Quad pipeline with NONE and layering but no lightmap, so these runes draw over everything;
     * it uses quads while the other rune types use strips.
     */
    public static RenderType createRunesNoDepthRenderType(Identifier texture, int index) {
        return createCachedRenderType("mahou_runes_no_depth" + texture.getPath() + index,
                defaultTypeSettings("mahou_runes_no_depth_" + texture.getPath() + "_" + index, QUAD_PIPELINE.withDepthStencilState(NONE).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }

    /**
     * Strip version of the no-depth runes type, scoped like createScopedRunesRenderType.
     */
    public static RenderType createScopedRunesNoDepthTriangleStripRenderType(String scope, Identifier texture, int index) {
        return createCachedRenderType("mahou_runes_no_depth_strip_" + scope + "_" + texture.getPath() + index,
                defaultTypeSettings("mahou_runes_no_depth_strip_" + scope + "_" + texture.getPath() + "_" + index, TRIANGLE_STRIP_PIPELINE.withDepthStencilState(NONE).withCull(false), false, false)
                        .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                        .withTexture("Sampler0", texture).createRenderSetup());
    }


    /**
     * Registers a type built elsewhere under its own name unless that name is taken. In that case
     * the stored type is returned and the argument is dropped, so the return value, not the
     * argument, is the shared instance.
     */
    public static RenderType checkCached(RenderType type) {
        if (renderTypeCache.containsKey(type.name)) {
            return renderTypeCache.get(type.name);
        }
        renderTypeCache.put(type.name, type);
        return type;
    }

    /**
     * Calls the supplier only when name is missing, and stores the result under the supplied
     * type's own name. Later lookups by name hit the cache only if that type carries the same
     * name; otherwise the supplier runs again on every call.
     */
    public static RenderType checkCached(String name, Supplier<RenderType> sup) {
        if (renderTypeCache.containsKey(name)) {
            return renderTypeCache.get(name);
        }
        RenderType type = sup.get();
        renderTypeCache.put(type.name, type);
        return type;
    }

    /**
     * Delegates to GlowRenderLayer with the colour array, softness and shader flag; the result is
     * not stored in renderTypeCache here.
     */
    public static RenderType wrapGlowLayer(RenderType type, float[] rgba, float softness, boolean shaders) {
        return GlowRenderLayer.wrap(type, rgba, softness, shaders);
    }

    public static RenderType wrapFogLayer(RenderType type, float[] rgba, float softness) {
        return FogRenderLayer.wrap(type, rgba, softness);
    }

    /**
     * This method, wrapBlendLayer and wrapBrightLayer return the given type unchanged.
     */
    public static RenderType wrapCullLayer(RenderType type) {
        return type;
    }

    public static RenderType wrapBlendLayer(RenderType type) {
        return type;
    }

    public static RenderType wrapBrightLayer(RenderType type) {
        return type;
    }

    public static RenderType wrapColorLayer(RenderType type, float r, float g, float b, float a) {
        return ColorWrappedRenderLayer.wrap(type, r, g, b, a);
    }

    /**
     * Forwards to ClipWrappedRenderLayer, which takes the delegate after size and before the
     * matrix rather than first.
     */
    public static RenderType wrapClipLayer(RenderType type, boolean flip, double pitch, double yaw, double x, double y, double z, double p, double size, Matrix4f m) {
        return ClipWrappedRenderLayer.wrap(flip, pitch, yaw, x, y, z, p, size, type, m);
    }

    /**
     * The wrapped type is named by NoDepthWrappedRenderLayer from the delegate's name.
     */
    public static RenderType wrapNoDepthLayer(RenderType type) {
        return NoDepthWrappedRenderLayer.wrap(type);
    }

}
