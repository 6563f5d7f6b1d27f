/*
 * Empty client-to-server payload. The server calls the use method of the sender's main-hand item
 * as if that player had used it with the main hand.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Triggers the ability of the item in the player's main hand: the item is used.
 */
public record ItemAbilityPacket() implements CustomPacketPayload {
    /**
     * No fields, so nothing is written and every decode yields this instance.
     */
    public static final StreamCodec<ByteBuf, ItemAbilityPacket> STREAM_CODEC = StreamCodec.unit(new ItemAbilityPacket());

    public static void handle(ItemAbilityPacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // The InteractionResult returned by use is discarded. Any effect comes from use itself,
        // and with an empty hand this calls the use method of the empty stack's item.
        player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    @Override
    public Type<ItemAbilityPacket> type() {
        return MahouPackets.ITEM_ABILITY_TYPE;
    }
}
