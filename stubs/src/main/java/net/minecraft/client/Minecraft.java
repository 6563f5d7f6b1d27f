// Stand-in for Minecraft's Minecraft (the client): not the game's class; only what this mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    private final RenderTarget mainRenderTarget = new RenderTarget("Main");

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void tick() {
        if (level != null) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}
