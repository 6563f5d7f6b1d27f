// Stand-in for the game's VertexFormat: not the game's class; only what this mod uses.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode {
        LINES, TRIANGLE_STRIP, QUADS
    }

    public enum IndexType {
        INT
    }
}
