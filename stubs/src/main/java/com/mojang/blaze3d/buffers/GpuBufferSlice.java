// Stand-in for the game's GpuBufferSlice: not the game's class; only what this mod uses.
package com.mojang.blaze3d.buffers;

public record GpuBufferSlice(GpuBuffer buffer, int offset, int length) {
}
