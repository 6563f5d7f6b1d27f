/*
 * Carries the position of a spark's explosion, handled by passing it to
 * ClientPacketHandler.sparkExplosion for its particles. STREAM_CODEC writes and reads the
 * coordinates, and type() links the payload to its registered type in MahouPackets.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The explosion of a spark, shown as particles at the position on the client.
 */
public record SparkExplosionPacket(double x, double y, double z) implements CustomPacketPayload {
    /**
     * Three eight-byte doubles in x, y, z order; reader and writer share this order through the
     * composite.
     */
    public static final StreamCodec<ByteBuf, SparkExplosionPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, SparkExplosionPacket::x,
            ByteBufCodecs.DOUBLE, SparkExplosionPacket::y,
            ByteBufCodecs.DOUBLE, SparkExplosionPacket::z,
            SparkExplosionPacket::new);

    public static void handle(SparkExplosionPacket message, IPayloadContext context) {
        ClientPacketHandler.sparkExplosion(message);
    }

    @Override
    public Type<SparkExplosionPacket> type() {
        return MahouPackets.SPARK_EXPLOSION_TYPE;
    }
}
