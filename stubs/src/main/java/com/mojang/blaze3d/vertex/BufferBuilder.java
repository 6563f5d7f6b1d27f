// Stand-in for the game's BufferBuilder: not the game's class; it records the vertices written to it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final List<MeshData.Vertex> vertices = new ArrayList<>();

    public BufferBuilder(VertexFormat format, VertexFormat.Mode mode) {
        this.format = format;
        this.mode = mode;
    }

    private MeshData.Vertex current() {
        return vertices.getLast();
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new MeshData.Vertex(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer setColor(float r, float g, float b, float a) {
        // Every attribute is stored whatever the format, unlike the game's builder, which skips
        // elements its format lacks and rejects a vertex missing one the format needs.
        current().color = new float[]{r, g, b, a};
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        current().u = u;
        current().v = v;
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int overlay) {
        current().overlay = overlay;
        return this;
    }

    @Override
    public VertexConsumer setLight(int packedLight) {
        current().light = packedLight;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        current().normal = new float[]{x, y, z};
        return this;
    }

    /** The vertices written so far, or null when none were. */
    public MeshData build() {
        return vertices.isEmpty() ? null : new MeshData(format, mode, List.copyOf(vertices));
    }
}
