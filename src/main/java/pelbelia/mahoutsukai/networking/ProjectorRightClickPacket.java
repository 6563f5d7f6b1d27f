/*
 * Client-to-server payload naming a block position. The server calls useWithoutItem on that block
 * state for the sender, using a hit result built here rather than one from the player's aim.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * A right click on the block at pos, done for the player on the server.
 */
public record ProjectorRightClickPacket(BlockPos pos) implements CustomPacketPayload {
    /**
     * Only the position is sent, so the server rebuilds every other part of the click.
     */
    public static final StreamCodec<ByteBuf, ProjectorRightClickPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ProjectorRightClickPacket::pos,
            ProjectorRightClickPacket::new);

    public static void handle(ProjectorRightClickPacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // The hit sits at the block's centre on the UP face and is marked as not inside the block.
        // The block reacts as if clicked on top wherever the player looks, and the returned
        // InteractionResult is ignored.
        player.level().getBlockState(message.pos).useWithoutItem(player.level(), player, new BlockHitResult(Vec3.atCenterOf(message.pos), Direction.UP, message.pos, false));
    }

    @Override
    public Type<ProjectorRightClickPacket> type() {
        return MahouPackets.PROJECTOR_RIGHT_CLICK_TYPE;
    }
}
