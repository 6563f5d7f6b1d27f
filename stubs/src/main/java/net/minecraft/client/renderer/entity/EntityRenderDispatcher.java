// Stand-in for the game's EntityRenderDispatcher: not the game's class; it picks an entity's renderer and submits it.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers;

    /** Built after the renderers were registered, as on the game's resource reload. */
    public EntityRenderDispatcher(EntityRendererProvider.Context context) {
        this.renderers = EntityRenderers.createEntityRenderers(context);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) renderers.get(entity.getType());
    }

    /** Extracts the state of an entity its renderer wants drawn and submits it at its place relative to the camera. */
    @SuppressWarnings("unchecked")
    public void submit(Entity entity, Frustum frustum, Vec3 camera, float partialTick, PoseStack poseStack, SubmitNodeCollector collector) {
        EntityRenderer<Entity, EntityRenderState> renderer = (EntityRenderer<Entity, EntityRenderState>) renderers.get(entity.getType());
        if (renderer == null || !renderer.shouldRender(entity, frustum, camera.x, camera.y, camera.z)) {
            return;
        }
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        poseStack.pushPose();
        poseStack.translate(state.x - camera.x, state.y - camera.y, state.z - camera.z);
        // A blank camera state is passed here; the game passes the frame's camera.
        renderer.submit(state, poseStack, collector, new CameraRenderState());
        poseStack.popPose();
    }
}
