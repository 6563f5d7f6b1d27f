/*
 * Empty client-to-server payload. Handling it turns off the possessing flag in the sending
 * player's mahou data, ending what PossessEntityPacket started on the client.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.util.Utils;

/**
 * The client ends possession.
 */
public record DonePossessingPacket() implements CustomPacketPayload {
    /**
     * Nothing is written to the wire, and every decode returns the single instance created here.
     */
    public static final StreamCodec<ByteBuf, DonePossessingPacket> STREAM_CODEC = StreamCodec.unit(new DonePossessingPacket());

    public static void handle(DonePossessingPacket message, IPayloadContext context) {
        // The packet carries no id and the player comes from the connection context, so a client
        // can only change its own flag.
        ServerPlayer player = (ServerPlayer) context.player();
        Utils.getPlayerMahou(player).setPossessing(false);
    }

    @Override
    public Type<DonePossessingPacket> type() {
        return MahouPackets.DONE_POSSESSING_TYPE;
    }
}
