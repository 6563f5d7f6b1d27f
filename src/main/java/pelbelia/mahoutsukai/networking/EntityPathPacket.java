/*
 * Encodes an entity id followed by a list of block positions. handle passes the decoded record to
 * ClientPacketHandler.entityPath, which keeps the path for that entity on the client.
 */
package pelbelia.mahoutsukai.networking;

import java.util.List;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The path an entity is walking, kept by the client under the entity's id.
 */
public record EntityPathPacket(int entityId, List<BlockPos> path) implements CustomPacketPayload {
    /**
     * ByteBufCodecs.list() wraps BlockPos.STREAM_CODEC, so the list goes out as a VarInt count
     * followed by each position in order. An empty path encodes as a single zero count.
     */
    public static final StreamCodec<ByteBuf, EntityPathPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, EntityPathPacket::entityId,
            BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list()), EntityPathPacket::path,
            EntityPathPacket::new);

    public static void handle(EntityPathPacket message, IPayloadContext context) {
        ClientPacketHandler.entityPath(message);
    }

    @Override
    public Type<EntityPathPacket> type() {
        return MahouPackets.ENTITY_PATH_TYPE;
    }
}
