// Stand-in for Minecraft's ServerLevel: not the game's class; only what this mod uses.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    /** A change with the clients flag (2) is sent to the clients. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!super.setBlock(pos, state, flags)) {
            return false;
        }
        if ((flags & 2) != 0) {
            sendBlockUpdated(pos, state, state, flags);
        }
        return true;
    }

    /**
     * As the block-update packets do: the client showing this level takes the block, and its block
     * entity takes the update data this one sends.
     */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Minecraft client = Minecraft.getInstance();
        if (client.getSingleplayerServer() != server || client.level == null || client.level.dimension() != dimension()) {
            return;
        }
        client.level.setBlock(pos, getBlockState(pos), flags);
        BlockEntity blockEntity = getBlockEntity(pos);
        BlockEntity clientCopy = client.level.getBlockEntity(pos);
        if (blockEntity != null && clientCopy != null && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            clientCopy.loadWithComponents(TagValueInput.create(packet.getTag()));
        }
    }
}
