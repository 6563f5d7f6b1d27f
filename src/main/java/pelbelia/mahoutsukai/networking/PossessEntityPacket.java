/*
 * Server-to-client payload with the id of the entity to possess, handed to
 * ClientPacketHandler.possessEntity. DonePossessingPacket is the message back to the server when
 * possession ends.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Starts possession on the client: its player is possessing and sees from the entity.
 */
public record PossessEntityPacket(int entityId) implements CustomPacketPayload {
    /**
     * The entity id goes on the wire as a fixed four-byte int.
     */
    public static final StreamCodec<ByteBuf, PossessEntityPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, PossessEntityPacket::entityId,
            PossessEntityPacket::new);

    public static void handle(PossessEntityPacket message, IPayloadContext context) {
        ClientPacketHandler.possessEntity(message);
    }

    @Override
    public Type<PossessEntityPacket> type() {
        return MahouPackets.POSSESS_ENTITY_TYPE;
    }
}
