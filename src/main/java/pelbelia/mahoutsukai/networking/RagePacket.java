/*
 * Carries an entity id and a raging flag in one payload, handled by passing it to
 * ClientPacketHandler.updateRage. STREAM_CODEC writes and reads the record, and type() links it to
 * the type registered in MahouPackets.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Whether a client entity is raging.
 */
public record RagePacket(int entityId, boolean rage) implements CustomPacketPayload {
    /**
     * The composite writes fields in the listed order, a four-byte int id and then a boolean, and
     * reads them back in that order into the constructor.
     */
    public static final StreamCodec<ByteBuf, RagePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, RagePacket::entityId,
            ByteBufCodecs.BOOL, RagePacket::rage,
            RagePacket::new);

    public static void handle(RagePacket message, IPayloadContext context) {
        ClientPacketHandler.updateRage(message);
    }

    @Override
    public Type<RagePacket> type() {
        return MahouPackets.RAGE_TYPE;
    }
}
