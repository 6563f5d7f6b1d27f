/*
 * Moves the sending player onto a block position carried in the packet. The position is encoded
 * with BlockPos's own stream codec, and the handler places the server-side player at the bottom
 * centre of that block.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Displaces the player to the position he selected.
 */
public record SelectiveDisplacementPacket(BlockPos pos) implements CustomPacketPayload {
    public static final StreamCodec<ByteBuf, SelectiveDisplacementPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, SelectiveDisplacementPacket::pos,
            SelectiveDisplacementPacket::new);

    public static void handle(SelectiveDisplacementPacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // atBottomCenterOf adds 0.5 on x and z but not y, so block (10, 64, -3) becomes (10.5,
        // 64.0, -2.5): the player stands centred on the block's floor.
        player.setPos(Vec3.atBottomCenterOf(message.pos));
    }

    @Override
    public Type<SelectiveDisplacementPacket> type() {
        return MahouPackets.SELECTIVE_DISPLACEMENT_TYPE;
    }
}
