// Stand-in for NeoForge's RegisterRenderPipelinesEvent: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;
import net.neoforged.bus.api.Event;

public class RegisterRenderPipelinesEvent extends Event {
    public void registerPipeline(RenderPipeline pipeline) {
        RenderPipelines.register(pipeline);
    }
}
