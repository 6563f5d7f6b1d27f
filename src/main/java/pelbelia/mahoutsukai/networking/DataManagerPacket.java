/*
 * Server-to-client payload that pairs an entity id with a compound tag. The codec writes the id as
 * a plain four-byte int and then the tag. handle passes the decoded record unchanged to
 * ClientPacketHandler.dataManager, which applies it on the client.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Syncs an entity's data to the client: its saved data, which the client entity loads.
 */
public record DataManagerPacket(int entityId, CompoundTag data) implements CustomPacketPayload {
    /**
     * The order of fields in composite fixes the wire order: the id first, then the tag. Decoding
     * feeds both values to the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, DataManagerPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, DataManagerPacket::entityId,
            ByteBufCodecs.COMPOUND_TAG, DataManagerPacket::data,
            DataManagerPacket::new);

    public static void handle(DataManagerPacket message, IPayloadContext context) {
        ClientPacketHandler.dataManager(message);
    }

    @Override
    public Type<DataManagerPacket> type() {
        return MahouPackets.DATA_MANAGER_TYPE;
    }
}
