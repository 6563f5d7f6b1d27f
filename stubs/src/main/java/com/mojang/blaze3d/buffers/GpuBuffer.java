// Stand-in for the game's GpuBuffer: not the game's class; it keeps its label and contents and uploads nothing.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public class GpuBuffer {
    public final String label;
    public final ByteBuffer data;

    public GpuBuffer(String label, ByteBuffer data) {
        this.label = label;
        this.data = data;
    }
}
