// Stand-in for the game's GpuSampler: not the game's class; a sampler that keeps its settings.
package com.mojang.blaze3d.textures;

public record GpuSampler(boolean clampToEdge, FilterMode filter) {
}
