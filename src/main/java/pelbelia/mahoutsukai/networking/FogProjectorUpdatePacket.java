/*
 * Client-to-server relay. The server decodes a position and fog values, stores nothing itself, and
 * wraps them unchanged in a FogPacket. That packet goes to every player on the server's player
 * list, the sender included.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.util.Codecs;
import pelbelia.mahoutsukai.util.FogProjectorValues;

/**
 * New values from the fog projector screen; the server hands them to every client as a FogPacket.
 */
public record FogProjectorUpdatePacket(BlockPos pos, FogProjectorValues values) implements CustomPacketPayload {
    /**
     * The wire layout matches FogPacket: the position, then the values through
     * Codecs.FOG_PROJECTOR_VALUES_STREAM_CODEC.
     */
    public static final StreamCodec<ByteBuf, FogProjectorUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, FogProjectorUpdatePacket::pos,
            Codecs.FOG_PROJECTOR_VALUES_STREAM_CODEC, FogProjectorUpdatePacket::values,
            FogProjectorUpdatePacket::new);

    public static void handle(FogProjectorUpdatePacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // The sender's level is used only to reach the server. sendToAll loops over the server's
        // whole player list, not just players in that level.
        PacketHandler.sendToAll(player, new FogPacket(message.pos, message.values));
    }

    @Override
    public Type<FogProjectorUpdatePacket> type() {
        return MahouPackets.FOG_PROJECTOR_UPDATE_TYPE;
    }
}
