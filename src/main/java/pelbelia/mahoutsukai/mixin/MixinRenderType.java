package pelbelia.mahoutsukai.mixin;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import pelbelia.mahoutsukai.render.ClipWrappedRenderLayer;
import pelbelia.mahoutsukai.render.FogRenderLayer;

/**
 * Binds the {@code MahouClip} or {@code MahouFog} UBO at draw time.
 *
 * <p>Targets {@link RenderType}'s {@code draw} and injects right before the
 * vertex buffer is set on the {@code RenderPass}. At that point the
 * {@code RenderPass} local is captured, so we can {@code setUniform} the
 * active clip or fog slice.</p>
 *
 * <p>The wrapper layers ({@link ClipWrappedRenderLayer} and
 * {@link FogRenderLayer}) hold their respective slices. Fog additionally
 * binds the depth texture to {@code Sampler1}.</p>
 */
@Mixin(RenderType.class)
public class MixinRenderType {

    /**
     * CAPTURE_FAILHARD: the parameters after ci must match draw's locals exactly in order and
     * type, or mixin application fails at load. Injecting before setVertexBuffer means renderPass
     * already exists and is still recording.
     */
    @Inject(
            method = "draw",
            at = @At(value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/systems/RenderPass;setVertexBuffer(ILcom/mojang/blaze3d/buffers/GpuBuffer;)V"),
            locals = LocalCapture.CAPTURE_FAILHARD
    )
    private void mahoutsukai$bindClipAndFogUniforms(MeshData mesh, CallbackInfo ci,
                                                    Matrix4fStack modelViewStack,
                                                    Consumer<Matrix4fStack> modelViewModifier,
                                                    GpuBufferSlice dynamicTransforms,
                                                    Map<String, RenderSetup.TextureAndSampler> textures,
                                                    MeshData meshData2,
                                                    GpuBuffer vertexBuffer,
                                                    GpuBuffer indexBuffer,
                                                    VertexFormat.IndexType indexType,
                                                    RenderTarget outputTarget,
                                                    GpuTextureView colorTexture,
                                                    GpuTextureView depthTexture,
                                                    RenderPass renderPass) {
        // A null slice means this layer carries no clip data, and MahouClip is left unbound.
        GpuBufferSlice clipSlice = ClipWrappedRenderLayer.getClipSlice((RenderType) (Object) this);
        if (clipSlice != null) {
            renderPass.setUniform("MahouClip", clipSlice);
        }
        // Clip and fog are checked independently, so one layer can bind both uniforms.
        GpuBufferSlice fogSlice = FogRenderLayer.getFogSlice((RenderType) (Object) this);
        if (fogSlice != null) {
            renderPass.setUniform("MahouFog", fogSlice);
            // The depth texture is read with nearest filtering and clamp-to-edge, so depth values
            // are never blended between texels and edge reads do not wrap.
            renderPass.bindTexture("Sampler1", depthTexture,
                    RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST));
        }
    }
}
