/*
 * Carries a world position for the knockback particles of a replica's hit, handled by passing it
 * to ClientPacketHandler.replicaKnockback. STREAM_CODEC turns the three coordinates into bytes and
 * back, and type() links the payload to its registered type in MahouPackets.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The hit of a replica's knockback, shown as particles at the position on the client.
 */
public record ReplicaKnockbackParticlePacket(double x, double y, double z) implements CustomPacketPayload {
    /**
     * Each DOUBLE takes eight bytes, so the payload is 24 bytes, in x, y, z order, and keeps full
     * precision rather than snapping to a block position.
     */
    public static final StreamCodec<ByteBuf, ReplicaKnockbackParticlePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, ReplicaKnockbackParticlePacket::x,
            ByteBufCodecs.DOUBLE, ReplicaKnockbackParticlePacket::y,
            ByteBufCodecs.DOUBLE, ReplicaKnockbackParticlePacket::z,
            ReplicaKnockbackParticlePacket::new);

    public static void handle(ReplicaKnockbackParticlePacket message, IPayloadContext context) {
        ClientPacketHandler.replicaKnockback(message);
    }

    @Override
    public Type<ReplicaKnockbackParticlePacket> type() {
        return MahouPackets.REPLICA_KNOCKBACK_PARTICLE_TYPE;
    }
}
