// Stand-in for the game's MeshData: not the game's class; the vertices of one finished batch.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(VertexFormat format, VertexFormat.Mode mode, List<Vertex> vertices) {
    /** One recorded vertex: position, colour, uv, overlay, packed light and normal. */
    public static final class Vertex {
        public final float x, y, z;
        public float[] color;
        public float u, v;
        public int overlay, light;
        public float[] normal;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /** Quads are drawn as two triangles each; other modes index their vertices in order. */
    public int indexCount() {
        return mode == VertexFormat.Mode.QUADS ? vertices.size() / 4 * 6 : vertices.size();
    }
}
