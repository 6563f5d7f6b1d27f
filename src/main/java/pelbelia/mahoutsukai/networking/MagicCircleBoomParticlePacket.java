/*
 * Client-bound payload of three double coordinates. handle forwards them to
 * ClientPacketHandler.magicCircleBoom, which shows the burst effect there.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The burst of a magic circle, shown as particles at the position on the client.
 */
public record MagicCircleBoomParticlePacket(double x, double y, double z) implements CustomPacketPayload {
    /**
     * The coordinates are full doubles, 24 bytes in total. This keeps sub-block precision, unlike
     * the int block coordinates of FaeNoisePacket.
     */
    public static final StreamCodec<ByteBuf, MagicCircleBoomParticlePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, MagicCircleBoomParticlePacket::x,
            ByteBufCodecs.DOUBLE, MagicCircleBoomParticlePacket::y,
            ByteBufCodecs.DOUBLE, MagicCircleBoomParticlePacket::z,
            MagicCircleBoomParticlePacket::new);

    public static void handle(MagicCircleBoomParticlePacket message, IPayloadContext context) {
        ClientPacketHandler.magicCircleBoom(message);
    }

    @Override
    public Type<MagicCircleBoomParticlePacket> type() {
        return MahouPackets.MAGIC_CIRCLE_BOOM_PARTICLE_TYPE;
    }
}
