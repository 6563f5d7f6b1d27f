/*
 * Client-to-server payload carrying one entity id. It is stored on the sender's main-hand item as
 * a SelectedTargetMahou component.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.datacomponents.selectedtarget.SelectedTargetMahou;

/**
 * Sets the target of the item in the player's main hand.
 */
public record NobuSetTargetPacket(int entityId) implements CustomPacketPayload {
    /**
     * The id goes on the wire as a fixed four-byte int.
     */
    public static final StreamCodec<ByteBuf, NobuSetTargetPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, NobuSetTargetPacket::entityId,
            NobuSetTargetPacket::new);

    public static void handle(NobuSetTargetPacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // Whatever stack is in the main hand receives the component, replacing any earlier target.
        // The id is stored as sent and is not resolved to an entity here.
        player.getMainHandItem().set(DataComponents.SELECTED_TARGET_COMPONENT, new SelectedTargetMahou(message.entityId));
    }

    @Override
    public Type<NobuSetTargetPacket> type() {
        return MahouPackets.NOBU_SET_TARGET_TYPE;
    }
}
