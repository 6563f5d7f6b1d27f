/*
 * Record payload holding a position and a direction as six doubles; on receipt the message goes
 * straight to ClientPacketHandler.authoritySmokeRingHandler.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AuthoritySmokeRingPacket(double posX, double posY, double posZ, double directionX, double directionY, double directionZ) implements CustomPacketPayload {
    /**
     * Six doubles of 8 bytes each make every payload 48 bytes. The getters are written in record
     * component order because the canonical constructor reads them back positionally.
     */
    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, AuthoritySmokeRingPacket> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.composite(
            net.minecraft.network.codec.ByteBufCodecs.DOUBLE, AuthoritySmokeRingPacket::posX,
            net.minecraft.network.codec.ByteBufCodecs.DOUBLE, AuthoritySmokeRingPacket::posY,
            net.minecraft.network.codec.ByteBufCodecs.DOUBLE, AuthoritySmokeRingPacket::posZ,
            net.minecraft.network.codec.ByteBufCodecs.DOUBLE, AuthoritySmokeRingPacket::directionX,
            net.minecraft.network.codec.ByteBufCodecs.DOUBLE, AuthoritySmokeRingPacket::directionY,
            net.minecraft.network.codec.ByteBufCodecs.DOUBLE, AuthoritySmokeRingPacket::directionZ,
            AuthoritySmokeRingPacket::new);
    /**
     * The compact constructor adds no checks, so direction is neither normalised nor validated
     * here.
     */
    public AuthoritySmokeRingPacket {
    }

    public static void handle(AuthoritySmokeRingPacket message, IPayloadContext context) {
        ClientPacketHandler.authoritySmokeRingHandler(message);
    }
    @Override
    public Type<AuthoritySmokeRingPacket> type() {
        return MahouPackets.AUTHORITY_SMOKE_RING_TYPE;
    }
}
