/*
 * The client asks the server for one chunk's lake blocks. The server reads them from that chunk's
 * mahou data and sends them back in a ChunkMahouPacket carrying the same coordinates.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.dataattachments.chunks.IChunkMahou;
import pelbelia.mahoutsukai.util.Utils;

/**
 * The client asks for the lake blocks of chunk (x, z); the server answers with a ChunkMahouPacket.
 */
public record ChunkMahouRequestPacket(int x, int z) implements CustomPacketPayload {
    /**
     * Writes x and then z as plain ints. Reading uses the same order.
     */
    public static final StreamCodec<ByteBuf, ChunkMahouRequestPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ChunkMahouRequestPacket::x,
            ByteBufCodecs.INT, ChunkMahouRequestPacket::z,
            ChunkMahouRequestPacket::new);

    public static void handle(ChunkMahouRequestPacket message, IPayloadContext context) {
        // The cast assumes the payload was handled on the server for a player connection.
        ServerPlayer player = (ServerPlayer) context.player();
        // x and z are chunk coordinates, not block positions. The reply echoes them so the client
        // can store the set on the matching chunk.
        IChunkMahou chunk = Utils.getChunkMahou(player.level().getChunk(message.x, message.z));
        PacketHandler.sendTo(player, new ChunkMahouPacket(chunk.getLakeBlocks(), message.x, message.z));
    }

    @Override
    public Type<ChunkMahouRequestPacket> type() {
        return MahouPackets.CHUNK_MAHOU_REQUEST_TYPE;
    }
}
