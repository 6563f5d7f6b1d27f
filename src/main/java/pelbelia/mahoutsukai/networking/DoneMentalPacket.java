/*
 * Client-to-server signal with no body. On receipt the server clears the mental displacement
 * position stored in the sender's mahou data, undoing what MentalDisplacementUpdatePacket set.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.util.Utils;

/**
 * The client ends mental displacement: the player's displacement position is cleared.
 */
public record DoneMentalPacket() implements CustomPacketPayload {
    /**
     * With no fields there is nothing to write, so every decode returns this one instance.
     */
    public static final StreamCodec<ByteBuf, DoneMentalPacket> STREAM_CODEC = StreamCodec.unit(new DoneMentalPacket());

    public static void handle(DoneMentalPacket message, IPayloadContext context) {
        // The cast needs the payload to be handled on the server, where the context's player is a
        // ServerPlayer.
        ServerPlayer player = (ServerPlayer) context.player();
        Utils.getPlayerMahou(player).setMentalDisplacementPos(null);
    }

    @Override
    public Type<DoneMentalPacket> type() {
        return MahouPackets.DONE_MENTAL_TYPE;
    }
}
