/*
 * Client-bound payload with an entity id and a duration, decoded and passed as is to
 * ClientPacketHandler.garden.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Garden peace on a client entity: for duration ticks, or taken away when it is 0.
 */
public record GardenPacket(int entityId, int duration) implements CustomPacketPayload {
    /**
     * The id is a fixed four-byte int and the duration a VarInt. A duration of 0 costs one byte,
     * while a negative value would take five.
     */
    public static final StreamCodec<ByteBuf, GardenPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, GardenPacket::entityId,
            ByteBufCodecs.VAR_INT, GardenPacket::duration,
            GardenPacket::new);

    public static void handle(GardenPacket message, IPayloadContext context) {
        ClientPacketHandler.garden(message);
    }

    @Override
    public Type<GardenPacket> type() {
        return MahouPackets.GARDEN_TYPE;
    }
}
