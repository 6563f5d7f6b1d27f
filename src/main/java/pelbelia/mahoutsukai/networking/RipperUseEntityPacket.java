/*
 * Handles the sender's use of the ripper on an entity chosen by id. If the main hand holds the
 * ripper, the handler looks the entity up in the player's level and passes it, with the player, to
 * LongDistanceAttackPacket.attackFromAfar.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.item.ModItems;

/**
 * The player holding the ripper uses it on an entity: he strikes it.
 */
public record RipperUseEntityPacket(int entityId) implements CustomPacketPayload {
    public static final StreamCodec<ByteBuf, RipperUseEntityPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, RipperUseEntityPacket::entityId,
            RipperUseEntityPacket::new);

    public static void handle(RipperUseEntityPacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // Compares the item to the registered ripper by identity, so any other item in the main
        // hand makes the packet do nothing.
        if (player.getMainHandItem().getItem() == ModItems.theripper.get()) {
            // Level.getEntity returns null for an id with no loaded entity, and that null is
            // passed on to attackFromAfar unchanged.
            LongDistanceAttackPacket.attackFromAfar(player, player.level().getEntity(message.entityId));
        }
    }

    @Override
    public Type<RipperUseEntityPacket> type() {
        return MahouPackets.RIPPER_USE_ENTITY_TYPE;
    }
}
