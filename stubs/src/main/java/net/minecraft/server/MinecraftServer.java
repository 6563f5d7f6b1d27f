// Stand-in for Minecraft's MinecraftServer: not the game's class; only what this mod uses.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** One overworld and its players; profiles of players who joined are known to the resolver. */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList();
    private final Map<UUID, GameProfile> knownProfiles = new HashMap<>();
    private final Services services = new Services(id -> Optional.ofNullable(knownProfiles.get(id)));
    private int tickCount;
    private final List<TickTask> tasks = new ArrayList<>();

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Services services() {
        return services;
    }

    public void rememberProfile(GameProfile profile) {
        knownProfiles.put(profile.id(), profile);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues a task for the start of the next tick. */
    public void tell(TickTask task) {
        tasks.add(task);
    }

    public void tickServer() {
        tickCount++;
        List<TickTask> due = List.copyOf(tasks);
        tasks.clear();
        due.forEach(TickTask::run);
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
