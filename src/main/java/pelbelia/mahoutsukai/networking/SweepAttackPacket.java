/*
 * Handles a request, with no data, to make the sender perform a sweep attack. The server-side
 * player runs its own sweepAttack.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The player's sweep attack.
 */
public record SweepAttackPacket() implements CustomPacketPayload {
    /**
     * A unit codec writes no bytes; each decode yields this same empty instance.
     */
    public static final StreamCodec<ByteBuf, SweepAttackPacket> STREAM_CODEC = StreamCodec.unit(new SweepAttackPacket());

    public static void handle(SweepAttackPacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        player.sweepAttack();
    }

    @Override
    public Type<SweepAttackPacket> type() {
        return MahouPackets.SWEEP_ATTACK_TYPE;
    }
}
