// Stand-in for Minecraft's Minecraft (the client): not the game's class; only what this mod uses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

/** Also the client thread's executor: tasks handed to it from other threads run at its next tick. */
public class Minecraft implements Executor {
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
    public final Font font = new Font();
    public final Gui gui = new Gui();
    /** The open screen (null: the game view). */
    public Screen screen;
    public final Options options = new Options();
    /** The key mappings of the game's options. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager(new ResourceManager());
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        // Always queued; the game's executor runs a task at once when called on the client thread
        // outside another task.
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (screen != null) {
            screen.tick();
        }
        if (level != null) {
            level.tick();
        }
        // Only Post is posted; NeoForge also posts ClientTickEvent.Pre at the start of a tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Shows another level (null: logged out); the one left is unloaded. */
    public void setLevel(ClientLevel level) {
        if (this.level != null) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(this.level));
        }
        this.level = level;
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    /** Replaces the open screen; a new one lays out its widgets for the window's GUI size. */
    public void setScreen(Screen screen) {
        // A null screen stays null here; the game opens the title screen instead when no level is
        // loaded.
        this.screen = screen;
        if (screen != null) {
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One frame of the GUI: the HUD layers, then the open screen with the mouse at (mouseX, mouseY); returns what was drawn. */
    public GuiGraphicsExtractor renderFrame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        gui.extractRenderState(graphics, DeltaTracker.ONE);
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, 1f);
        }
        return graphics;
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
