// Stand-in for the game's RenderTarget: not the game's class; it keeps the render passes opened on it.
package com.mojang.blaze3d.pipeline;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;

public class RenderTarget {
    private final GpuTextureView colorTextureView;
    private final GpuTextureView depthTextureView;
    public final List<RenderPass> passes = new ArrayList<>();

    public RenderTarget(String label) {
        colorTextureView = new GpuTextureView(label + " color");
        depthTextureView = new GpuTextureView(label + " depth");
    }

    public GpuTextureView getColorTextureView() {
        return colorTextureView;
    }

    public GpuTextureView getDepthTextureView() {
        return depthTextureView;
    }

    /**
     * Unlike the game, which opens passes on a command encoder, this stub opens and records them
     * here.
     */
    public RenderPass createRenderPass(String label) {
        RenderPass pass = new RenderPass(label, depthTextureView);
        passes.add(pass);
        return pass;
    }
}
