/*
 * Defines the mana battery block: each placed copy gets a ManaCircuitTileEntity, and placement
 * records the placer's UUID on that entity as its owner.
 */
package pelbelia.mahoutsukai.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import pelbelia.mahoutsukai.tile.circuits.ManaCircuitTileEntity;

/**
 * A mana battery block; the player who places it owns its mana.
 */
public class ManaCircuitBlock extends BlockBase implements EntityBlock {
    public ManaCircuitBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ManaCircuitTileEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The owner is set only at placement and only when a living placer exists; a block set by
        // other means keeps whatever owner its entity starts with, and the instanceof check skips
        // a missing or different block entity.
        if (placer != null && level.getBlockEntity(pos) instanceof ManaCircuitTileEntity battery) {
            battery.setOwnerUUID(placer.getUUID());
        }
    }
}
