// Stand-in for Minecraft's Minecraft (the client): not the game's class; only what this mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    /** The integrated server this client plays on (set by the launcher). */
    public MinecraftServer singleplayerServer;
    private Entity cameraEntity;
    private final RenderTarget mainRenderTarget = new RenderTarget("Main");
    private final ModelManager modelManager = new ModelManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver(modelManager);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private ItemInHandRenderer itemInHandRenderer;
    public final GameRenderer gameRenderer = new GameRenderer();
    private EntityRenderDispatcher entityRenderDispatcher;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void tick() {
        if (level != null) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The entity the view is drawn from: the player unless another was set. */
    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public void setCameraEntity(Entity entity) {
        this.cameraEntity = entity;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** Made on first use, after the mods' mixin configs can be read. */
    public ItemInHandRenderer getItemInHandRenderer() {
        if (itemInHandRenderer == null) {
            itemInHandRenderer = ItemInHandRenderer.create();
        }
        return itemInHandRenderer;
    }

    /** Made on first use, once the mods registered their renderers. */
    public EntityRenderDispatcher getEntityRenderDispatcher() {
        if (entityRenderDispatcher == null) {
            entityRenderDispatcher = new EntityRenderDispatcher(new EntityRendererProvider.Context(itemModelResolver));
        }
        return entityRenderDispatcher;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}
