// Stand-in for the game's RenderSetup: not the game's class; it keeps the settings of a render type.
package net.minecraft.client.renderer.rendertype;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.resources.Identifier;

public final class RenderSetup {
    public final RenderPipeline pipeline;
    public final Map<String, Identifier> textures;
    public final boolean useLightmap;
    public final LayeringTransform layeringTransform;

    private RenderSetup(RenderSetupBuilder b) {
        pipeline = b.pipeline;
        textures = Map.copyOf(b.textures);
        useLightmap = b.useLightmap;
        layeringTransform = b.layeringTransform;
    }

    public static RenderSetupBuilder builder(RenderPipeline pipeline) {
        return new RenderSetupBuilder(pipeline);
    }

    /** What a draw binds, by sampler name: the setup's textures, then the lightmap as Sampler2 when used. */
    public Map<String, TextureAndSampler> getTextures() {
        Map<String, TextureAndSampler> bound = new LinkedHashMap<>();
        // Each view here only carries the identifier's text, and the lightmap a fixed name; the
        // game binds the texture its texture manager loaded under that identifier and the live
        // lightmap texture.
        textures.forEach((sampler, id) -> bound.put(sampler, new TextureAndSampler(new GpuTextureView(id.toString()),
                RenderSystem.getSamplerCache().getRepeat(FilterMode.NEAREST))));
        if (useLightmap) {
            bound.put("Sampler2", new TextureAndSampler(new GpuTextureView("lightmap"),
                    RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR)));
        }
        return bound;
    }

    public record TextureAndSampler(GpuTextureView textureView, GpuSampler sampler) {
    }

    public static class RenderSetupBuilder {
        private final RenderPipeline pipeline;
        private final Map<String, Identifier> textures = new LinkedHashMap<>();
        private boolean useLightmap;
        private LayeringTransform layeringTransform = LayeringTransform.NO_LAYERING;

        RenderSetupBuilder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public RenderSetupBuilder withTexture(String sampler, Identifier texture) {
            textures.put(sampler, texture);
            return this;
        }

        public RenderSetupBuilder useLightmap() {
            useLightmap = true;
            return this;
        }

        public RenderSetupBuilder setLayeringTransform(LayeringTransform transform) {
            layeringTransform = transform;
            return this;
        }

        /** Buffer size, crumbling and sorting tune the upload, which the stand-in does not do, so they are not kept. */
        public RenderSetupBuilder bufferSize(int size) {
            return this;
        }

        public RenderSetupBuilder affectsCrumbling() {
            return this;
        }

        public RenderSetupBuilder sortOnUpload() {
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(this);
        }
    }
}
