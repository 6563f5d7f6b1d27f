// Stand-in for the game's SubmitNodeCollector: not the game's class; it records what is submitted.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;

public class SubmitNodeCollector {
    /** One submitted custom geometry: its type and the vertices its renderer wrote at the pose of the call. */
    public record CustomGeometry(RenderType type, List<MeshData.Vertex> vertices) {
    }

    /** One submitted item model: its faces at the pose of the call, with its light. */
    public record Item(Matrix4f pose, int light, List<BakedQuad> quads) {
    }

    public final List<CustomGeometry> customGeometry = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();

    public void submitItem(PoseStack poseStack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords, int outlineColor,
                           int[] tintLayers, List<BakedQuad> quads, RenderType renderType, ItemStackRenderState.FoilType foilType) {
        items.add(new Item(new Matrix4f(poseStack.last().pose()), lightCoords, List.copyOf(quads)));
    }

    /**
     * The renderer runs at once here; the game queues it and calls it later, when features are
     * drawn.
     */
    public void submitCustomGeometry(PoseStack poseStack, RenderType type, CustomGeometryRenderer renderer) {
        BufferBuilder buffer = new BufferBuilder(type.state.pipeline.getVertexFormat(), type.state.pipeline.getVertexFormatMode());
        renderer.render(poseStack.last(), buffer);
        MeshData mesh = buffer.build();
        customGeometry.add(new CustomGeometry(type, mesh == null ? List.of() : mesh.vertices()));
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
