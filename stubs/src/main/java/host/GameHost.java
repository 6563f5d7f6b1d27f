// Stand-in for the game's launcher: not the game's code; it starts a server level and the client with players.
package host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;

/** An integrated server with its overworld, and the client that shows it. */
public class GameHost {
    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft client = Minecraft.getInstance();
    /** The server entities the client shows (see track), with their client copies. */
    private final Map<Entity, Entity> tracked = new LinkedHashMap<>();

    /** Loads the mod (once per run) and starts a fresh world with an empty client level. */
    public static GameHost start(Class<?> modClass) {
        ModLoader.load(modClass);
        GameHost host = new GameHost();
        host.client.setLevel(new ClientLevel(Level.OVERWORLD));
        host.client.player = null;
        host.client.singleplayerServer = host.server;
        host.client.setCameraEntity(null);
        host.client.setScreen(null);
        return host;
    }

    /**
     * Logs a player in: the client gets its local player, the server player joins the overworld
     * (so what is sent to him at login reaches it), and the local player is placed where he stands.
     */
    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        server.rememberProfile(profile);
        LocalPlayer local = new LocalPlayer(client.level, profile);
        local.setId(player.getId());
        client.level.addFreshEntity(local);
        client.player = local;
        server.getPlayerList().placeNewPlayer(player);
        local.setPos(player.position());
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            sendTracked();
            client.tick();
        }
    }

    /**
     * Shows a server entity on the client, as the game's entity tracker does for players near it:
     * the client gets a copy of its type with its id and its synched data; after each server tick
     * the copy follows its position, rotation and changed data, and goes when it is removed. Synced
     * attachments go with it, all at first and then those marked changed.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T track(T entity) {
        T copy = (T) entity.getType().create(client.level);
        copy.setId(entity.getId());
        client.level.addFreshEntity(copy);
        tracked.put(entity, copy);
        send(entity.getEntityData().getNonDefaultValues(), copy);
        entity.sendSyncedData(copy, true);
        follow(entity, copy);
        return copy;
    }

    private void sendTracked() {
        for (Map.Entry<Entity, Entity> e : List.copyOf(tracked.entrySet())) {
            if (e.getKey().isRemoved()) {
                e.getValue().discard();
                tracked.remove(e.getKey());
            } else {
                List<SynchedEntityData.DataValue<?>> changed = e.getKey().getEntityData().packDirty();
                if (changed != null) {
                    send(changed, e.getValue());
                }
                e.getKey().sendSyncedData(e.getValue(), false);
                // Position and rotation are copied exactly every tick; the game sends them at each
                // entity type's update interval, and the client interpolates.
                follow(e.getKey(), e.getValue());
            }
        }
    }

    private static void follow(Entity entity, Entity copy) {
        copy.setPos(entity.position());
        copy.setRot(entity.getYRot(), entity.getXRot());
    }

    /** The values go through their serializers' codecs, as in the set-entity-data packet. */
    private static void send(List<SynchedEntityData.DataValue<?>> values, Entity copy) {
        List<SynchedEntityData.DataValue<?>> received = new ArrayList<>();
        for (SynchedEntityData.DataValue<?> v : values) {
            received.add(carry(v));
        }
        copy.getEntityData().assignValues(received);
    }

    private static <T> SynchedEntityData.DataValue<T> carry(SynchedEntityData.DataValue<T> v) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        v.serializer().codec().encode(buf, v.value());
        return new SynchedEntityData.DataValue<>(v.id(), v.serializer(), v.serializer().codec().decode(buf));
    }
}
