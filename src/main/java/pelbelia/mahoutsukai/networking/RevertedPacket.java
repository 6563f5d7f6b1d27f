package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The reverted effect on a client entity, which the reverted overlay reads: for duration ticks, or
 * taken away when it is 0.
 */
public record RevertedPacket(int entityId, int duration) implements CustomPacketPayload {
    /**
     * The duration goes as a VAR_INT, so short tick counts take one or two bytes and 0 (taken
     * away) takes one. The entity id stays a fixed int.
     */
    public static final StreamCodec<ByteBuf, RevertedPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, RevertedPacket::entityId,
            ByteBufCodecs.VAR_INT, RevertedPacket::duration,
            RevertedPacket::new);

    /**
     * Client side: the message goes to ClientPacketHandler.reverted.
     */
    public static void handle(RevertedPacket message, IPayloadContext context) {
        ClientPacketHandler.reverted(message);
    }

    @Override
    public Type<RevertedPacket> type() {
        return MahouPackets.REVERTED_TYPE;
    }
}
