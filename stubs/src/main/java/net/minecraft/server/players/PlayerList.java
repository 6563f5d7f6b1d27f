// Stand-in for Minecraft's PlayerList: not the game's class; only what this mod uses.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The data of players who left, as the game's player data files keep it. */
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    /** The player takes his saved data, if he was here before, joins his level and is logged in. */
    public void placeNewPlayer(ServerPlayer player) {
        if (saved.containsKey(player.getUUID())) {
            player.load(TagValueInput.create(saved.get(player.getUUID())));
        }
        players.add(player);
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The player leaves; his data is saved for his next login. */
    public void remove(ServerPlayer player) {
        // Unlike NeoForge's remove, no logged-out event is posted.
        TagValueOutput output = TagValueOutput.createWithoutContext();
        player.saveWithoutId(output);
        saved.put(player.getUUID(), output.buildResult());
        players.remove(player);
        player.discard();
    }

    /**
     * As the game's respawn: a new player takes the old one's place and id, after the clone event.
     * The client he is logged in on gets a new local player, as the respawn packet gives it, before
     * the respawn event.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        players.remove(old);
        old.discard();
        // The new player takes none of the old one's data, which the game copies over.
        ServerPlayer player = new ServerPlayer(old.server, old.level(), old.getGameProfile());
        player.setId(old.getId());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        players.add(player);
        player.level().addFreshEntity(player);
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getUUID().equals(player.getUUID())) {
            client.player.discard();
            LocalPlayer local = new LocalPlayer(client.level, player.getGameProfile());
            local.setId(player.getId());
            client.level.addFreshEntity(local);
            client.player = local;
            local.setPos(player.position());
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(id)) {
                return p;
            }
        }
        return null;
    }
}
