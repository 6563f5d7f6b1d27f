/*
 * Server-to-client payload holding a block position and its FogProjectorValues. handle forwards
 * the record to ClientPacketHandler.fog. FogProjectorUpdatePacket builds this packet from the same
 * two fields when it relays values from a client.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.util.Codecs;
import pelbelia.mahoutsukai.util.FogProjectorValues;

/**
 * The values of the fog projector at pos, kept by the client for drawing its fog.
 */
public record FogPacket(BlockPos pos, FogProjectorValues values) implements CustomPacketPayload {
    /**
     * Uses the same values codec as FogProjectorUpdatePacket, so the two payloads carry identical
     * bytes apart from their type.
     */
    public static final StreamCodec<ByteBuf, FogPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, FogPacket::pos,
            Codecs.FOG_PROJECTOR_VALUES_STREAM_CODEC, FogPacket::values,
            FogPacket::new);

    public static void handle(FogPacket message, IPayloadContext context) {
        ClientPacketHandler.fog(message);
    }

    @Override
    public Type<FogPacket> type() {
        return MahouPackets.FOG_TYPE;
    }
}
