// Stand-in for the game's GameRenderer: not the game's class; a frame is the level's entities and the stage hook.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private final GameRenderState gameRenderState = new GameRenderState();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public GameRenderState getGameRenderState() {
        return gameRenderState;
    }

    /**
     * Renders the level at the partial tick: the camera goes to the camera entity, every other
     * entity of the client level is submitted through its renderer, the after-entities stage is
     * posted on the game bus, and the immediate buffers are drawn. Returns what was submitted.
     */
    public SubmitNodeCollector renderLevel(float partialTick) {
        Minecraft minecraft = Minecraft.getInstance();
        Entity viewer = minecraft.getCameraEntity();
        if (viewer != null) {
            mainCamera.setup(viewer, partialTick);
        }
        PoseStack poseStack = new PoseStack();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        Frustum frustum = new Frustum(mainCamera.position(), mainCamera.look());
        for (Entity entity : minecraft.level.getAllEntities()) {
            if (entity != viewer) {
                minecraft.getEntityRenderDispatcher().submit(entity, frustum, mainCamera.position(), partialTick, poseStack, collector);
            }
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterEntities(poseStack, frustum));
        minecraft.renderBuffers().bufferSource().endBatch();
        return collector;
    }
}
