/*
 * Empty client-to-server payload. It advances the slot index in the MysticCodeData component of
 * the sender's main-hand item and wraps back to zero after the third slot.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.datacomponents.mysticcode.MysticCodeData;
import pelbelia.mahoutsukai.item.mysticcode.MysticCode;

/**
 * Selects the next of the three slots of the mystic code in the player's main hand.
 */
public record MysticCodeSwitchPacket() implements CustomPacketPayload {
    /**
     * No fields, so nothing goes on the wire.
     */
    public static final StreamCodec<ByteBuf, MysticCodeSwitchPacket> STREAM_CODEC = StreamCodec.unit(new MysticCodeSwitchPacket());

    public static void handle(MysticCodeSwitchPacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        ItemStack stack = player.getMainHandItem();
        // Any other main-hand item leaves this packet without effect.
        if (stack.getItem() instanceof MysticCode) {
            // copy() gives a separate instance to change, and set then swaps it onto the stack
            // instead of mutating the stored component. A stack without the component starts from
            // a new MysticCodeData.
            MysticCodeData data = stack.getOrDefault(DataComponents.MYSTIC_CODE_COMPONENT.get(), new MysticCodeData()).copy();
            // Cycles 0 → 1 → 2 → 0. With slot 2, (2 + 1) % 3 = 0.
            data.setSlot((data.getSlot() + 1) % 3);
            stack.set(DataComponents.MYSTIC_CODE_COMPONENT, data);
        }
    }

    @Override
    public Type<MysticCodeSwitchPacket> type() {
        return MahouPackets.MYSTIC_CODE_SWITCH_TYPE;
    }
}
