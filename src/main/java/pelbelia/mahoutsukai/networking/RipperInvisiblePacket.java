/*
 * Carries an entity id and an invisibility flag, handled by passing it to
 * ClientPacketHandler.ripperInvisible. STREAM_CODEC writes and reads the record, and type() links
 * it to the type registered in MahouPackets.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Whether a client entity is invisible.
 */
public record RipperInvisiblePacket(int entityId, boolean invisible) implements CustomPacketPayload {
    /**
     * Wire layout is a four-byte int id followed by one boolean, in that order.
     */
    public static final StreamCodec<ByteBuf, RipperInvisiblePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, RipperInvisiblePacket::entityId,
            ByteBufCodecs.BOOL, RipperInvisiblePacket::invisible,
            RipperInvisiblePacket::new);

    public static void handle(RipperInvisiblePacket message, IPayloadContext context) {
        ClientPacketHandler.ripperInvisible(message);
    }

    @Override
    public Type<RipperInvisiblePacket> type() {
        return MahouPackets.RIPPER_INVISIBLE_TYPE;
    }
}
