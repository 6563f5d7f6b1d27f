// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: not the game's class; only what this mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A block entity's update data for the clients. */
public record ClientboundBlockEntityDataPacket(CompoundTag tag) {
    /**
     * The game's packet also carries the position and block entity type.
     */
    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.getUpdateTag(blockEntity.getLevel().registryAccess()));
    }

    public CompoundTag getTag() {
        return tag;
    }
}
