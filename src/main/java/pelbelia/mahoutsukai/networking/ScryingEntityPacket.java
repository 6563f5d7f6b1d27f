/*
 * Carries the id of the entity being scried, handled by passing it to
 * ClientPacketHandler.scryingEntity. STREAM_CODEC writes and reads the id, and type() links the
 * payload to its registered type in MahouPackets.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The entity the client's player is scrying.
 */
public record ScryingEntityPacket(int entityId) implements CustomPacketPayload {
    /**
     * The id is sent as a fixed four-byte int, not a variable-length one.
     */
    public static final StreamCodec<ByteBuf, ScryingEntityPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ScryingEntityPacket::entityId,
            ScryingEntityPacket::new);

    public static void handle(ScryingEntityPacket message, IPayloadContext context) {
        ClientPacketHandler.scryingEntity(message);
    }

    @Override
    public Type<ScryingEntityPacket> type() {
        return MahouPackets.SCRYING_ENTITY_TYPE;
    }
}
