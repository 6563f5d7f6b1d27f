/*
 * Handles a request, with no data, to move the replica in the sender's main hand on to its next
 * stored type. The handler checks the held item, reads the replica component or a fresh
 * ReplicaMahou, advances the slot with wrap-around and stores the component back on the stack.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.datacomponents.replica.ReplicaMahou;
import pelbelia.mahoutsukai.item.replica.Replica;

/**
 * Selects the next stored type of the replica in the player's main hand.
 */
public record ReplicaSwitchPacket() implements CustomPacketPayload {
    /**
     * A unit codec writes no bytes and decodes to this one instance, since the packet carries no
     * fields.
     */
    public static final StreamCodec<ByteBuf, ReplicaSwitchPacket> STREAM_CODEC = StreamCodec.unit(new ReplicaSwitchPacket());

    public static void handle(ReplicaSwitchPacket message, IPayloadContext context) {
        // The cast assumes the packet is handled on the server, where the context's player is a
        // ServerPlayer.
        ServerPlayer player = (ServerPlayer) context.player();
        ItemStack stack = player.getMainHandItem();
        if (stack.getItem() instanceof Replica) {
            // The slot is changed on the value returned by copy(), which is then stored back with
            // stack.set, not edited through getOrDefault's result.
            ReplicaMahou replica = stack.getOrDefault(DataComponents.REPLICA_COMPONENT.get(), new ReplicaMahou()).copy();
            // Example: slot 2 with three types gives (2 + 1) % 3 = 0, back to the first. An empty
            // type list takes 0 directly, which avoids a modulo by zero.
            replica.setSlot(replica.getTypes().isEmpty() ? 0 : (replica.getSlot() + 1) % replica.getTypes().size());
            stack.set(DataComponents.REPLICA_COMPONENT, replica);
        }
    }

    @Override
    public Type<ReplicaSwitchPacket> type() {
        return MahouPackets.REPLICA_SWITCH_TYPE;
    }
}
