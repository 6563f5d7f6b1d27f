// Stand-in for the game's launcher: not the game's code; it starts a server level and the client with players.
package host;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;

/** An integrated server with its overworld, and the client that shows it. */
public class GameHost {
    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft client = Minecraft.getInstance();

    /** Loads the mod (once per run) and starts a fresh world with an empty client level. */
    public static GameHost start(Class<?> modClass) {
        ModLoader.load(modClass);
        GameHost host = new GameHost();
        host.client.level = new ClientLevel(Level.OVERWORLD);
        host.client.player = null;
        host.client.singleplayerServer = host.server;
        host.client.setCameraEntity(null);
        host.client.setScreen(null);
        return host;
    }

    /** Logs a player in: the server player joins the overworld, and the client gets its local player. */
    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        server.rememberProfile(profile);
        server.getPlayerList().placeNewPlayer(player);
        LocalPlayer local = new LocalPlayer(client.level, profile);
        local.setId(player.getId());
        client.level.addFreshEntity(local);
        client.player = local;
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.tick();
        }
    }
}
