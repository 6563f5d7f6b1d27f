package pelbelia.mahoutsukai.networking;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends the mod's payloads: to one player's client, to every player on the server, or from the
 * client to the server.
 */
public class PacketHandler {
    public static void sendTo(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * This reaches every player on the server, not just those in the sender's level; the sender
     * only supplies the server.
     */
    public static void sendToAll(ServerPlayer from, CustomPacketPayload payload) {
        for (ServerPlayer player : from.level().getServer().getPlayerList().getPlayers()) {
            sendTo(player, payload);
        }
    }

    /**
     * This is for the client only, as it sends to the connected server.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }
}
