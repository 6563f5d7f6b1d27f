// Stand-in for the game's SamplerCache: not the game's class; only what this mod uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

public class SamplerCache {
    public GpuSampler getClampToEdge(FilterMode filter) {
        // A new sampler each call; the game's cache reuses them.
        return new GpuSampler(true, filter);
    }

    public GpuSampler getRepeat(FilterMode filter) {
        return new GpuSampler(false, filter);
    }
}
