/*
 * Client-to-server payload holding one block position. The server stores it as the sender's mental
 * displacement position, the value that DoneMentalPacket later sets back to null.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.util.Utils;

/**
 * The position the player's mind is displaced to.
 */
public record MentalDisplacementUpdatePacket(BlockPos pos) implements CustomPacketPayload {
    /**
     * The position is the only field and is encoded with BlockPos.STREAM_CODEC.
     */
    public static final StreamCodec<ByteBuf, MentalDisplacementUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, MentalDisplacementUpdatePacket::pos,
            MentalDisplacementUpdatePacket::new);

    public static void handle(MentalDisplacementUpdatePacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // Replaces any earlier position. The value is stored exactly as the client sent it.
        Utils.getPlayerMahou(player).setMentalDisplacementPos(message.pos);
    }

    @Override
    public Type<MentalDisplacementUpdatePacket> type() {
        return MahouPackets.MENTAL_DISPLACEMENT_UPDATE_TYPE;
    }
}
