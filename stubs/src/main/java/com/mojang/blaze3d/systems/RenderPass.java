// Stand-in for the game's RenderPass: not the game's class; it keeps what is bound and drawn and draws nothing.
package com.mojang.blaze3d.systems;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.MeshData;

public class RenderPass {
    public record BoundTexture(GpuTextureView view, GpuSampler sampler) {
    }

    public final String label;
    public final GpuTextureView depthTexture;
    public RenderPipeline pipeline;
    public final Map<String, GpuBufferSlice> uniforms = new LinkedHashMap<>();
    public final Map<String, BoundTexture> textures = new LinkedHashMap<>();
    public GpuBuffer vertexBuffer;
    public int drawnIndices;
    /** The vertices of the mesh drawn, with all their attributes. */
    public MeshData mesh;

    public RenderPass(String label, GpuTextureView depthTexture) {
        this.label = label;
        this.depthTexture = depthTexture;
    }

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void setUniform(String name, GpuBufferSlice slice) {
        uniforms.put(name, slice);
    }

    public void bindTexture(String name, GpuTextureView view, GpuSampler sampler) {
        textures.put(name, new BoundTexture(view, sampler));
    }

    /**
     * The slot is ignored here; the game binds the buffer to that slot.
     */
    public void setVertexBuffer(int slot, GpuBuffer buffer) {
        vertexBuffer = buffer;
    }

    /**
     * Only counts indices here; the game's pass issues the draw.
     */
    public void drawIndexed(int baseVertex, int firstIndex, int indexCount, int instanceCount) {
        drawnIndices += indexCount * instanceCount;
    }
}
