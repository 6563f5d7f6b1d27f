// Stand-in for the game's SubmitNodeCollector: not the game's class; it records what is submitted.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    /** One submitted custom geometry: its type and the vertices its renderer wrote at the pose of the call. */
    public record CustomGeometry(RenderType type, List<MeshData.Vertex> vertices) {
    }

    public final List<CustomGeometry> customGeometry = new ArrayList<>();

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
