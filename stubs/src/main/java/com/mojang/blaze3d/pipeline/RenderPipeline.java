// Stand-in for the game's RenderPipeline: not the game's class; it keeps its settings and compiles nothing.
package com.mojang.blaze3d.pipeline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.Identifier;

public class RenderPipeline {
    private final Builder settings;

    private RenderPipeline(Builder settings) {
        this.settings = settings;
    }

    /** A builder holding the snippets' settings, later snippets overriding earlier ones. */
    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) {
            builder.apply(snippet.settings);
        }
        return builder;
    }

    /** A new builder with these settings; changing it leaves this pipeline as it is. */
    public Builder toBuilder() {
        return new Builder().apply(settings);
    }

    public Identifier getLocation() {
        return settings.location;
    }

    public Identifier getVertexShader() {
        return settings.vertexShader;
    }

    public Identifier getFragmentShader() {
        return settings.fragmentShader;
    }

    public List<String> getSamplers() {
        return List.copyOf(settings.samplers);
    }

    public Map<String, UniformType> getUniforms() {
        return Map.copyOf(settings.uniforms);
    }

    public ColorTargetState getColorTargetState() {
        return settings.colorTargetState;
    }

    public DepthStencilState getDepthStencilState() {
        return settings.depthStencilState;
    }

    public boolean isCull() {
        return settings.cull;
    }

    public VertexFormat getVertexFormat() {
        return settings.vertexFormat;
    }

    public VertexFormat.Mode getVertexFormatMode() {
        return settings.vertexFormatMode;
    }

    public record Snippet(Builder settings) {
    }

    /** Mutable: every with* call changes this builder and returns it. */
    public static class Builder {
        private Identifier location;
        private Identifier vertexShader;
        private Identifier fragmentShader;
        private final List<String> samplers = new ArrayList<>();
        private final Map<String, UniformType> uniforms = new LinkedHashMap<>();
        private ColorTargetState colorTargetState;
        private DepthStencilState depthStencilState;
        private boolean cull = true;
        private VertexFormat vertexFormat;
        private VertexFormat.Mode vertexFormatMode;

        private Builder apply(Builder other) {
            location = other.location != null ? other.location : location;
            vertexShader = other.vertexShader != null ? other.vertexShader : vertexShader;
            fragmentShader = other.fragmentShader != null ? other.fragmentShader : fragmentShader;
            other.samplers.forEach(this::withSampler);
            uniforms.putAll(other.uniforms);
            colorTargetState = other.colorTargetState != null ? other.colorTargetState : colorTargetState;
            depthStencilState = other.depthStencilState != null ? other.depthStencilState : depthStencilState;
            cull = other.cull;
            vertexFormat = other.vertexFormat != null ? other.vertexFormat : vertexFormat;
            vertexFormatMode = other.vertexFormatMode != null ? other.vertexFormatMode : vertexFormatMode;
            return this;
        }

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(String path) {
            return withVertexShader(Identifier.withDefaultNamespace(path));
        }

        public Builder withVertexShader(Identifier shader) {
            this.vertexShader = shader;
            return this;
        }

        public Builder withFragmentShader(String path) {
            return withFragmentShader(Identifier.withDefaultNamespace(path));
        }

        public Builder withFragmentShader(Identifier shader) {
            this.fragmentShader = shader;
            return this;
        }

        public Builder withSampler(String sampler) {
            if (!samplers.contains(sampler)) {
                samplers.add(sampler);
            }
            return this;
        }

        public Builder withUniform(String name, UniformType type) {
            uniforms.put(name, type);
            return this;
        }

        public Builder withColorTargetState(ColorTargetState state) {
            this.colorTargetState = state;
            return this;
        }

        public Builder withDepthStencilState(DepthStencilState state) {
            this.depthStencilState = state;
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            return this;
        }

        public Builder withVertexFormat(VertexFormat format, VertexFormat.Mode mode) {
            this.vertexFormat = format;
            this.vertexFormatMode = mode;
            return this;
        }

        public Snippet buildSnippet() {
            return new Snippet(new Builder().apply(this));
        }

        /** Snapshots the current settings; later changes to this builder do not reach the pipeline. */
        public RenderPipeline build() {
            // Unlike the game's builder, which throws when the location, a shader or the vertex
            // format is missing, this stub builds without any check.
            return new RenderPipeline(new Builder().apply(this));
        }
    }
}
