// Stand-in for NeoForge's RenderLevelStageEvent: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.culling.Frustum;
import net.neoforged.bus.api.Event;

/** Posted on the game bus at a stage of rendering the level, with the frame's pose stack and view. */
public abstract class RenderLevelStageEvent extends Event {
    private final PoseStack poseStack;
    private final Frustum frustum;

    protected RenderLevelStageEvent(PoseStack poseStack, Frustum frustum) {
        this.poseStack = poseStack;
        this.frustum = frustum;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public Frustum getFrustum() {
        return frustum;
    }

    /** After the entities were submitted. */
    public static class AfterEntities extends RenderLevelStageEvent {
        public AfterEntities(PoseStack poseStack, Frustum frustum) {
            super(poseStack, frustum);
        }
    }
}
