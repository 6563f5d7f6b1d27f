// Stand-in for the game's RenderType: not the game's class; drawing binds its setup on a recorded render pass.
package net.minecraft.client.renderer.rendertype;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.joml.Matrix4fStack;
import org.spongepowered.asm.mixin.Mixins;

import net.minecraft.client.Minecraft;

/** Created through the mixin runner, so the injectors the mods' mixin configs list for it run in draw. */
public class RenderType {
    public String name;
    public RenderSetup state;

    protected RenderType() {
    }

    public static RenderType create(String name, RenderSetup setup) {
        RenderType type = Mixins.create(RenderType.class);
        type.name = name;
        type.state = setup;
        return type;
    }

    /** Opens a pass on the main target, binds pipeline, transforms and textures, then the mesh, and draws it. */
    public void draw(MeshData mesh) {
        Matrix4fStack modelViewStack = RenderSystem.getModelViewStack();
        Consumer<Matrix4fStack> modelViewModifier = state.layeringTransform.modifier();
        modelViewStack.pushMatrix();
        modelViewModifier.accept(modelViewStack);
        GpuBufferSlice dynamicTransforms = new GpuBufferSlice(new GpuBuffer("DynamicTransforms",
                modelViewStack.get(ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()))), 0, 64);
        Map<String, RenderSetup.TextureAndSampler> textures = state.getTextures();
        MeshData meshData = mesh;
        // Only the x, y and z floats of each vertex are uploaded, 12 bytes apiece; the game
        // uploads the mesh's whole vertex data in its format.
        ByteBuffer positions = ByteBuffer.allocate(mesh.vertices().size() * 12).order(ByteOrder.nativeOrder());
        mesh.vertices().forEach(v -> positions.putFloat(v.x).putFloat(v.y).putFloat(v.z));
        GpuBuffer vertexBuffer = new GpuBuffer(name + " vertices", positions);
        // The index buffer is left all zeros; the game uses the mesh's own indices or a shared
        // sequential index buffer.
        GpuBuffer indexBuffer = new GpuBuffer(name + " indices", ByteBuffer.allocate(mesh.indexCount() * 4));
        VertexFormat.IndexType indexType = VertexFormat.IndexType.INT;
        RenderTarget outputTarget = Minecraft.getInstance().getMainRenderTarget();
        GpuTextureView colorTexture = outputTarget.getColorTextureView();
        GpuTextureView depthTexture = outputTarget.getDepthTextureView();
        RenderPass renderPass = outputTarget.createRenderPass(name);
        renderPass.setPipeline(state.pipeline);
        renderPass.setUniform("DynamicTransforms", dynamicTransforms);
        textures.forEach((sampler, t) -> renderPass.bindTexture(sampler, t.textureView(), t.sampler()));
        Mixins.atInvoke(this, "draw", "Lcom/mojang/blaze3d/systems/RenderPass;setVertexBuffer(ILcom/mojang/blaze3d/buffers/GpuBuffer;)V",
                new Object[]{mesh}, modelViewStack, modelViewModifier, dynamicTransforms, textures, meshData, vertexBuffer,
                indexBuffer, indexType, outputTarget, colorTexture, depthTexture, renderPass);
        renderPass.setVertexBuffer(0, vertexBuffer);
        renderPass.mesh = mesh;
        renderPass.drawIndexed(0, 0, mesh.indexCount(), 1);
        modelViewStack.popMatrix();
    }
}
