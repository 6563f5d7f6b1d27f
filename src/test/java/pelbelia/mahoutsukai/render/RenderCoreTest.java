/*
 * Tests the mod's render layer: the MahoujinRenderType factories and their caching, and the
 * no-depth, glow, colour, fog and clip wrappers with the pipelines and uniform slices their draws
 * bind. It also checks that the mod's pipelines and shader files are registered, and what vertices
 * ring and spiral geometry and NewRenderUtils.addVertex write. One host is started for the whole
 * class, and factories return the cached type for an equal key, so each test passes its own number
 * to get types no other test made. drawQuad flushes one quad and returns the newest pass on the
 * main target; floats reads a uniform slice back.
 */
package pelbelia.mahoutsukai.render;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.List;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import host.GameHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.render.geometry.RingGeometry;
import pelbelia.mahoutsukai.render.geometry.SpiralGeometry;
import pelbelia.mahoutsukai.render.shader.ModShaders;

/** Render types, their wrappers, the mod's pipelines and the geometry writers. */
class RenderCoreTest {
    /**
     * Tolerance for float comparisons, enough for rotation round-off such as cos 90 degrees not
     * coming out exactly 0.
     */
    private static final float EPS = 1e-5f;

    @BeforeAll
    static void start() {
        // Runs once before all tests; every test here shares this host and the render types cached
        // in it.
        GameHost.start(MahouTsukaiMod.class);
    }

    /** Draws one quad of the type through an immediate buffer source and returns the pass it opened. */
    static RenderPass drawQuad(RenderType type) {
        // A fresh immediate source, so the endBatch below flushes this type's buffer into a new
        // pass.
        MultiBufferSource.BufferSource source = new MultiBufferSource.BufferSource();
        VertexConsumer buffer = source.getBuffer(type);
        PoseStack pose = new PoseStack();
        for (int i = 0; i < 4; i++) {
            // Corners come from the loop index: i & 1 gives x and i >> 1 gives y, so i = 0..3
            // yields (0,0), (1,0), (0,1), (1,1). Colour is white, texture coordinates are 0, and
            // both light values are 240.
            NewRenderUtils.addVertex(pose.last(), buffer, 1, 1, 1, 1, i & 1, i >> 1, 0, 0, 0, 240, 240);
        }
        source.endBatch();
        // endBatch appends its pass to the main target's list, so the last entry is the one just
        // drawn; for a quad type it draws 6 indices, two triangles.
        return Minecraft.getInstance().getMainRenderTarget().passes.getLast();
    }

    static float[] floats(GpuBufferSlice slice, int count) {
        // Reads at absolute offsets, four bytes per float from the slice start, so the buffer's
        // position is left as it was and the buffer's own byte order applies.
        ByteBuffer data = slice.buffer().data;
        float[] out = new float[count];
        for (int i = 0; i < count; i++) {
            out[i] = data.getFloat(slice.offset() + i * 4);
        }
        return out;
    }

    static void assertVertex(MeshData.Vertex v, float x, float y, float z) {
        assertEquals(x, v.x, EPS);
        assertEquals(y, v.y, EPS);
        assertEquals(z, v.z, EPS);
    }

    @Test
    void renderTypesCarryNamePipelineDepthAndTextureAndAreCached() {
        // The name joins prefix, texture path and number: "mahou_beam" +
        // "textures/block/white.png" + "3"; the pipeline location puts an underscore before the
        // number.
        RenderType beam = MahoujinRenderType.createBeamRenderType(RenderUtils.beam, 3);
        assertEquals("mahou_beamtextures/block/white.png3", beam.name);
        RenderPipeline strip = beam.state.pipeline;
        assertEquals(Identifier.fromNamespaceAndPath("mahoutsukai", "pipeline/mahou_beam_textures/block/white.png_3"), strip.getLocation());
        assertEquals(VertexFormat.Mode.TRIANGLE_STRIP, strip.getVertexFormatMode());
        assertEquals(CompareOp.LESS_THAN_OR_EQUAL, strip.getDepthStencilState().depthTest());
        assertFalse(strip.isCull());
        assertEquals(RenderUtils.beam, beam.state.textures.get("Sampler0"));
        // Equal arguments give back the same instance.
        assertSame(beam, MahoujinRenderType.createBeamRenderType(RenderUtils.beam, 3));

        // The extra name sits between the prefix and the texture path, giving "_no_depth_gate_"
        // before the path.
        RenderType noDepth = MahoujinRenderType.createNoDepthMahoujinRenderType("gate", RenderUtils.mahoujin, 1, false);
        assertEquals("mahou_mahoujin_no_depth_gate_textures/block/mahoujin_casting.png1", noDepth.name);
        assertEquals(VertexFormat.Mode.QUADS, noDepth.state.pipeline.getVertexFormatMode());
        assertEquals(CompareOp.ALWAYS_PASS, noDepth.state.pipeline.getDepthStencilState().depthTest());
        assertTrue(noDepth.state.useLightmap);
        // The shared builder was left at ALWAYS_PASS; the next factory sets its own depth test again.
        RenderType circle = MahoujinRenderType.createMahoujinRenderType(RenderUtils.mahoujin, 1, false);
        // The earlier type's pipeline still reads ALWAYS_PASS after the builder was set again, so
        // each type holds its own built pipeline.
        assertEquals(CompareOp.LESS_THAN_OR_EQUAL, circle.state.pipeline.getDepthStencilState().depthTest());
        assertEquals(CompareOp.ALWAYS_PASS, noDepth.state.pipeline.getDepthStencilState().depthTest());

        RenderType lines = MahoujinRenderType.createLinesRenderType(2.0, 5);
        assertEquals("mahou_lines5", lines.name);
        assertEquals(VertexFormat.Mode.LINES, lines.state.pipeline.getVertexFormatMode());
        assertEquals(DefaultVertexFormat.POSITION_COLOR_NORMAL_LINE_WIDTH, lines.state.pipeline.getVertexFormat());
        assertTrue(lines.state.textures.isEmpty());
        // Width 8.0 returns the type built with 2.0, so the width is not part of the cache key and
        // the first width stays with that number.
        assertSame(lines, MahoujinRenderType.createLinesRenderType(8.0, 5));
    }

    @Test
    void shaderTypesFallBackToThePlainQuadPipeline() {
        // A supplier that gives a pipeline makes the type use it: the vertex shader is the mod's
        // passthrough, while depth test and location still come from the factory.
        RenderType shaded = MahoujinRenderType.createMahoujinRenderType(RenderUtils.runes, 11, false, () -> ModShaders.PASSTHROUGH_QUADS);
        RenderPipeline pipeline = shaded.state.pipeline;
        assertEquals(Identifier.fromNamespaceAndPath("mahoutsukai", "core/passthrough"), pipeline.getVertexShader());
        assertEquals(Identifier.fromNamespaceAndPath("mahoutsukai", "pipeline/mahou_circle_textures/block/runes.png_11"), pipeline.getLocation());
        assertEquals(CompareOp.LESS_THAN_OR_EQUAL, pipeline.getDepthStencilState().depthTest());
        // The key leaves the shader out, so the first choice stays.
        assertSame(shaded, MahoujinRenderType.createMahoujinRenderType(RenderUtils.runes, 11, false, () -> null));

        // A supplier that gives null falls back to the vanilla text shader in quad mode.
        RenderType plain = MahoujinRenderType.createMahoujinRenderType(RenderUtils.runes, 12, false, () -> null);
        assertEquals(Identifier.withDefaultNamespace("core/rendertype_text"), plain.state.pipeline.getVertexShader());
        assertEquals(VertexFormat.Mode.QUADS, plain.state.pipeline.getVertexFormatMode());

        RenderType fog = MahoujinRenderType.createFogRenderType(RenderUtils.runes, 13, false, () -> ModShaders.FOGGY_QUADS);
        assertEquals(Identifier.fromNamespaceAndPath("mahoutsukai", "core/fog"), fog.state.pipeline.getFragmentShader());
        // The fog type is built without the lightmap.
        assertFalse(fog.state.useLightmap);
        RenderType plainFog = MahoujinRenderType.createFogRenderType(RenderUtils.runes, 14, false, () -> null);
        assertEquals(Identifier.withDefaultNamespace("core/rendertype_text"), plainFog.state.pipeline.getFragmentShader());
    }

    @Test
    void wrappersDrawTheDelegateWithTheirEffect() {
        RenderType base = MahoujinRenderType.createMahoujinRenderType(RenderUtils.mahoujin, 21, false);
        RenderPass plain = drawQuad(base);
        assertEquals(base.name, plain.label);
        assertEquals(6, plain.drawnIndices);
        // A plain type binds neither of the mod's uniform blocks.
        assertFalse(plain.uniforms.containsKey("MahouFog") || plain.uniforms.containsKey("MahouClip"));

        RenderType noDepth = MahoujinRenderType.wrapNoDepthLayer(base);
        // The wrapped name is "mahoutsukai" + the base name + "_with_no_depth"; one wrapper is
        // cached per base type.
        assertEquals("mahoutsukaimahou_mahoujintextures/block/mahoujin_casting.png21_with_no_depth", noDepth.name);
        assertSame(noDepth, MahoujinRenderType.wrapNoDepthLayer(base));
        RenderPass pass = drawQuad(noDepth);
        // Depth test is forced off while the base's texture and lightmap samplers stay bound, and
        // the quad still draws six indices.
        assertEquals(CompareOp.ALWAYS_PASS, pass.pipeline.getDepthStencilState().depthTest());
        assertEquals(RenderUtils.mahoujin.toString(), pass.textures.get("Sampler0").view().label());
        assertTrue(pass.textures.containsKey("Sampler2"));
        assertEquals(6, pass.drawnIndices);

        // The glow wrap draws additively without writing depth and drops the lightmap sampler;
        // with the last argument false it binds no fog uniform.
        RenderType glow = MahoujinRenderType.wrapGlowLayer(base, new float[]{1, 1, 1, 1}, 0.3f, false);
        pass = drawQuad(glow);
        assertEquals(BlendFunction.ADDITIVE, pass.pipeline.getColorTargetState().blendFunction());
        assertFalse(pass.pipeline.getDepthStencilState().writeDepth());
        assertFalse(pass.textures.containsKey("Sampler2"));
        assertFalse(pass.uniforms.containsKey("MahouFog"));
        // With the last argument true, the colour goes into the first four floats of the fog
        // uniform.
        RenderType shadedGlow = MahoujinRenderType.wrapGlowLayer(base, new float[]{0.2f, 0.4f, 0.6f, 1}, 0.3f, true);
        pass = drawQuad(shadedGlow);
        assertEquals(BlendFunction.ADDITIVE, pass.pipeline.getColorTargetState().blendFunction());
        assertArrayEquals(new float[]{0.2f, 0.4f, 0.6f, 1}, floats(pass.uniforms.get("MahouFog"), 4));

        // The colour wrap uses the fog fragment shader with its rgba in floats 0 to 3 and 0 in
        // float 8, the slot the fog wrap below fills with its own float argument.
        RenderType color = MahoujinRenderType.wrapColorLayer(base, 0, 1, 0, 0.5f);
        pass = drawQuad(color);
        assertEquals(Identifier.fromNamespaceAndPath("mahoutsukai", "core/fog"), pass.pipeline.getFragmentShader());
        float[] tint = floats(pass.uniforms.get("MahouFog"), 9);
        assertArrayEquals(new float[]{0, 1, 0, 0.5f}, java.util.Arrays.copyOf(tint, 4));
        assertEquals(0f, tint[8]);
    }

    @Test
    void fogAndClipWrapsCarryTheSlicesTheMixinBinds() {
        RenderType base = MahoujinRenderType.createBeamRenderType(RenderUtils.beam, 22);
        RenderType fog = MahoujinRenderType.wrapFogLayer(base, new float[]{1, 0.5f, 0.25f, 0.8f}, 0.2f);
        RenderPass pass = drawQuad(fog);
        RenderPipeline pipeline = pass.pipeline;
        assertEquals(Identifier.fromNamespaceAndPath("mahoutsukai", "core/fog"), pipeline.getVertexShader());
        assertEquals(VertexFormat.Mode.TRIANGLE_STRIP, pipeline.getVertexFormatMode());
        assertEquals(CompareOp.LESS_THAN_OR_EQUAL, pipeline.getDepthStencilState().depthTest());
        // The pass binds the very slice object the layer exposes, not a copy.
        assertSame(FogRenderLayer.getFogSlice(fog), pass.uniforms.get("MahouFog"));
        float[] fogValues = floats(pass.uniforms.get("MahouFog"), 9);
        // Layout of the nine floats: the colour at 0 to 3, the fixed values 0.07 and 400 at 4 and
        // 5, and the last argument, 0.2, at 8.
        assertArrayEquals(new float[]{1, 0.5f, 0.25f, 0.8f, 0.07f, 400f}, java.util.Arrays.copyOf(fogValues, 6));
        assertEquals(0.2f, fogValues[8]);
        // Sampler1 is the pass's own depth texture, read with clamp to edge and nearest filtering.
        assertSame(pass.depthTexture, pass.textures.get("Sampler1").view());
        assertTrue(pass.textures.get("Sampler1").sampler().clampToEdge());
        assertEquals(FilterMode.NEAREST, pass.textures.get("Sampler1").sampler().filter());
        // A fog-wrapped pass leaves the clip uniform unbound.
        assertNull(pass.uniforms.get("MahouClip"));
        // The same delegate gives the same type; the last call's values are drawn.
        assertSame(fog, MahoujinRenderType.wrapFogLayer(base, new float[]{0, 0, 1, 1}, 0.5f));
        // Drawing the cached type again shows 0.5 at float 8, so each wrap call rewrites the
        // shared slice.
        assertEquals(0.5f, floats(drawQuad(fog).uniforms.get("MahouFog"), 9)[8]);

        // Translation only: in JOML's column-major layout the x translation is matrix element 12,
        // which lands at float 16 because the matrix starts at float 4, after the plane.
        Matrix4f model = new Matrix4f().translation(7, 0, 0);
        // After the flag come pitch 0, yaw 0, the point (1, 2, 3), offset 0.5 and 1; the plane is
        // stored as its normal and then d = -(3 + 0.5) = -3.5.
        RenderType clip = MahoujinRenderType.wrapClipLayer(base, false, 0, 0, 1, 2, 3, 0.5, 1, model);
        pass = drawQuad(clip);
        assertEquals(Identifier.fromNamespaceAndPath("mahoutsukai", "core/clip"), pass.pipeline.getFragmentShader());
        assertSame(ClipWrappedRenderLayer.getClipSlice(clip), pass.uniforms.get("MahouClip"));
        // Twenty floats: four for the plane and sixteen for the model matrix.
        float[] clipValues = floats(pass.uniforms.get("MahouClip"), 20);
        // Pitch 0, yaw 0 faces +z; the plane lies 0.5 past z = 3.
        assertArrayEquals(new float[]{0, 0, 1, -3.5f}, java.util.Arrays.copyOf(clipValues, 4), EPS);
        assertEquals(7f, clipValues[16]);
        assertNull(pass.uniforms.get("MahouFog"));
        // A clip-wrapped pass binds no fog uniform and no depth sampler.
        assertFalse(pass.textures.containsKey("Sampler1"));
        // Same base gives the same wrapper; the new arguments overwrite its slice, which is then
        // read straight from the layer without drawing.
        assertSame(clip, MahoujinRenderType.wrapClipLayer(base, true, 90, 0, 1, 2, 3, 0, 1, model));
        // Pitch 90 faces down; flag keeps the other side, so the normal points up.
        assertArrayEquals(new float[]{0, 1, 0, -2}, java.util.Arrays.copyOf(floats(ClipWrappedRenderLayer.getClipSlice(clip), 4), 4), EPS);
    }

    @Test
    void modPipelinesAreRegisteredWithTheirShaders() {
        List<RenderPipeline> registered = RenderPipelines.getStaticPipelines();
        for (RenderPipeline p : List.of(ModShaders.FOGGY_QUADS_PIPELINE, ModShaders.CLIPPED_QUADS_PIPELINE, ModShaders.FULLBRIGHT_QUADS_PIPELINE,
                ModShaders.PASSTHROUGH_QUADS_PIPELINE, ModShaders.FAE_CORE_PIPELINE, ModShaders.FAE_GLOW_PIPELINE)) {
            // Each pipeline must be in the static list; its location is the failure message.
            assertTrue(registered.contains(p), p.getLocation().toString());
            for (Identifier shader : List.of(p.getVertexShader(), p.getFragmentShader())) {
                // Only shaders in the mod's namespace are looked up, and for each one both the
                // .vsh and the .fsh file must be on the classpath, whether it was named as vertex
                // or fragment shader.
                if (shader.getNamespace().equals("mahoutsukai")) {
                    String path = "assets/mahoutsukai/shaders/" + shader.getPath();
                    assertNotNull(getClass().getClassLoader().getResource(path + ".vsh"), path);
                    assertNotNull(getClass().getClassLoader().getResource(path + ".fsh"), path);
                }
            }
        }
        // The mod's uniform blocks are declared as uniform buffers, and the fog pipeline declares
        // the depth sampler it reads.
        assertEquals(UniformType.UNIFORM_BUFFER, ModShaders.FOGGY_QUADS_PIPELINE.getUniforms().get("MahouFog"));
        assertTrue(ModShaders.FOGGY_QUADS_PIPELINE.getSamplers().contains("Sampler1"));
        assertEquals(UniformType.UNIFORM_BUFFER, ModShaders.CLIPPED_QUADS_PIPELINE.getUniforms().get("MahouClip"));
        assertFalse(ModShaders.FULLBRIGHT_QUADS_PIPELINE.getUniforms().containsKey("MahouClip"));
        assertEquals(BlendFunction.ADDITIVE, ModShaders.FAE_GLOW_PIPELINE.getColorTargetState().blendFunction());
    }

    @Test
    void ringGeometrySubmitsItsBand() {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        PoseStack pose = new PoseStack();
        // The angle is in degrees, about the y axis; the pose is turned back at the end of the
        // test.
        RenderUtils.rotateQ(90, 0, 1, 0, pose);
        // Radius 1, a band 0.5 deep, four segments.
        RingGeometry ring = new RingGeometry(1f, 0.5f).setNumSegments(4);
        // Light packs as lx | ly << 16 = 15 + 200 * 65536 = 13107215.
        ring.setColor(new float[]{0.1f, 0.2f, 0.3f, 0.4f}).setLx(15).setLy(200);
        ring.render(pose, collector);

        SubmitNodeCollector.CustomGeometry geometry = collector.customGeometry.getFirst();
        // With no type set, the ring uses its default runes type, number 0.
        assertEquals("mahou_runes_ring_geometry_default_textures/block/runes.png0", geometry.type().name);
        assertEquals(RenderUtils.runes, geometry.type().state.textures.get("Sampler0"));
        List<MeshData.Vertex> v = geometry.vertices();
        // 5 pairs around, 4 texture restarts of 2, 4 at the start and 3 at the end.
        assertEquals(25, v.size());
        // The first edge (0, 0, 1) turned 90 degrees about y lies at (1, 0, 0); the wall hangs 0.5 below.
        assertVertex(v.get(0), 1, 0, 0);
        assertVertex(v.get(2), 1, -0.5f, 0);
        // The second pair, a quarter turn on, at (-1, 0, 0) before the turn.
        assertVertex(v.get(8), 0, 0, 1);
        assertVertex(v.get(9), 0, -0.5f, 1);
        // The band closes on itself: the last vertex repeats the first edge's lower point.
        assertVertex(v.getLast(), 1, -0.5f, 0);
        for (MeshData.Vertex vertex : v) {
            assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f, 0.4f}, vertex.color);
            assertEquals(15 | 200 << 16, vertex.light);
        }
        // Turning back by the negated angle restores the pose.
        RenderUtils.rotateQ(-90, 0, 1, 0, pose);
        // Compared within EPS, since the two 90 degree turns leave round-off.
        assertTrue(pose.last().pose().equals(new Matrix4f(), EPS));
    }

    @Test
    void spiralGeometrySubmitsItsTaperingStrip() {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Arguments 0, 1 and 0.5, four segments, starting at 90 degrees.
        SpiralGeometry spiral = new SpiralGeometry(0, 1f, 0.5f).setNumSegments(4).setStartDegrees(90);
        spiral.render(new PoseStack(), collector);
        // Without a render type, render submits nothing.
        assertTrue(collector.customGeometry.isEmpty(), "no type, nothing drawn");

        RenderType type = MahoujinRenderType.createSphereRenderType(RenderUtils.beam, 40);
        // Only ly is set; the expected light 240 | 100 << 16 shows lx defaults to 240.
        spiral.setType(type).setLy(100);
        spiral.render(new PoseStack(), collector);
        assertSame(type, collector.customGeometry.getFirst().type());
        List<MeshData.Vertex> v = collector.customGeometry.getFirst().vertices();
        // 5 pairs, the first pair twice more at the start and the last once more at the end.
        assertEquals(16, v.size());
        // Start: radius 1, flat band out to 1.5, turned 90 degrees.
        assertVertex(v.get(0), -1, 0, 0);
        assertVertex(v.get(2), -1.5f, 0, 0);
        // End: inner radius 0.3 after one full turn, risen 4 * 0.8.
        assertVertex(v.get(12), -0.3f, 3.2f, 0);
        // Vertices 12 and 13 coincide, so the band has tapered to nothing at the end.
        assertVertex(v.get(13), -0.3f, 3.2f, 0);
        assertEquals(240 | 100 << 16, v.getFirst().light);
        // The colour defaults to opaque white.
        assertArrayEquals(new float[]{1, 1, 1, 1}, v.getFirst().color);
    }

    @Test
    void addVertexWritesOneTransformedVertex() {
        PoseStack pose = new PoseStack();
        // Worked transform: (0, 1, 0) turned 90 degrees about x becomes (0, 0, 1), and adding the
        // translation (1, 2, 3) gives (1, 2, 4).
        pose.translate(1, 2, 3);
        RenderUtils.rotateQ(90, 1, 0, 0, pose);
        BufferBuilder buffer = new BufferBuilder(DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.QUADS);
        NewRenderUtils.addVertex(pose.last(), buffer, 0.5f, 0.6f, 0.7f, 0.8f, 0, 1, 0, 0.25f, 0.75f, 240, 15);
        List<MeshData.Vertex> v = buffer.build().vertices();
        assertEquals(1, v.size());
        MeshData.Vertex vertex = v.getFirst();
        assertVertex(vertex, 1, 2, 4);
        assertArrayEquals(new float[]{0.5f, 0.6f, 0.7f, 0.8f}, vertex.color);
        assertEquals(0.25f, vertex.u);
        assertEquals(0.75f, vertex.v);
        // No overlay is passed, and the vertex carries the no-overlay value.
        assertEquals(OverlayTexture.NO_OVERLAY, vertex.overlay);
        // 240 | 15 << 16 = 240 + 983040 = 983280.
        assertEquals(240 | 15 << 16, vertex.light);
        // The expected normal (0, 0, 1) is +y turned by the same 90 degree rotation.
        assertArrayEquals(new float[]{0, 0, 1}, vertex.normal, EPS);
    }

    @Test
    void onlyAnImmediateSourceIsFlushedAtOnce() {
        List<RenderPass> passes = Minecraft.getInstance().getMainRenderTarget().passes;
        RenderType type = MahoujinRenderType.createBeamRenderType(RenderUtils.beam, 31);
        MultiBufferSource.BufferSource immediate = new MultiBufferSource.BufferSource();
        int before = passes.size();
        // Through an immediate source the ring is flushed at once: one new pass drawing 25
        // indices, matching the 25 vertices of a four-segment ring.
        RenderUtils.renderRing(new PoseStack(), immediate, 0.0, 90, 1, 0.5f, 4, 240, 240, 1, 1, 1, 1, type);
        assertEquals(before + 1, passes.size());
        assertEquals(25, passes.getLast().drawnIndices);

        // Writes one white vertex at the origin.
        SubmitNodeCollector.CustomGeometryRenderer one = (pose, buffer) ->
                NewRenderUtils.addVertex(pose, buffer, 1, 1, 1, 1, 0, 0, 0, 0, 0, 240, 240);
        BufferBuilder held = new BufferBuilder(DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.TRIANGLE_STRIP);
        // This source always hands back the held builder, so neither the wrapper's submit nor the
        // ring's render opens a pass; both writes pile up in the builder, 1 + 25 = 26 vertices.
        new RenderBufferWrapper.MultiBufferSourceWrapper(t -> held).submit(new PoseStack(), type, one);
        new RingGeometry(1, 1).setNumSegments(4).render(new PoseStack(), t -> held);
        assertEquals(before + 1, passes.size());
        assertEquals(1 + 25, held.build().vertices().size());

        // Wrapping the immediate source itself does flush: one more pass.
        new RenderBufferWrapper.MultiBufferSourceWrapper(immediate).submit(new PoseStack(), type, one);
        assertEquals(before + 2, passes.size());
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // The collector wrapper records the geometry instead of drawing it.
        new RenderBufferWrapper.SubmitNodeCollectorWrapper(collector).submit(new PoseStack(), type, one);
        assertEquals(1, collector.customGeometry.getFirst().vertices().size());
    }
}
