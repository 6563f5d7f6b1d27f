/*
 * Empty client-to-server payload. The server answers by sending a BeamPacket with the sender's
 * entity id to every player on the server's player list.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The player fires the nobu: every client shows a beam from him.
 */
public record NobuBeamCreatePacket() implements CustomPacketPayload {
    /**
     * No fields, so every decode returns this shared instance.
     */
    public static final StreamCodec<ByteBuf, NobuBeamCreatePacket> STREAM_CODEC = StreamCodec.unit(new NobuBeamCreatePacket());

    public static void handle(NobuBeamCreatePacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // The sender's own client also receives the beam, because sendToAll walks the full player
        // list.
        PacketHandler.sendToAll(player, new BeamPacket(player.getId()));
    }

    @Override
    public Type<NobuBeamCreatePacket> type() {
        return MahouPackets.NOBU_BEAM_CREATE_TYPE;
    }
}
