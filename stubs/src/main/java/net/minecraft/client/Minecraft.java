// Stand-in for Minecraft's Minecraft (the client): not the game's class; only what this mod uses.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void tick() {
        if (level != null) {
            level.tick();
        }
    }
}
