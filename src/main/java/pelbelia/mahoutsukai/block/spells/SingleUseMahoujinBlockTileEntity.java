package pelbelia.mahoutsukai.block.spells;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import pelbelia.mahoutsukai.block.BlockBase;
import pelbelia.mahoutsukai.tile.MahoujinTickingTileEntity;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ScrollGiver;

/**
 * The block of a one-use magic circle. The player who places it is its caster; when the caster
 * uses a circle that gives a scroll, the caster gets the scroll and the circle is gone. A circle
 * that acts on its own is ticked on the server.
 */
public class SingleUseMahoujinBlockTileEntity<T extends MahoujinTileEntity> extends BlockBase implements EntityBlock {
    /**
     * A supplier, so the entity type is resolved at first use, not when the block is built.
     */
    private final Supplier<BlockEntityType<T>> type;

    public SingleUseMahoujinBlockTileEntity(Properties properties, Supplier<BlockEntityType<T>> type) {
        super(properties);
        this.type = type;
    }

    /**
     * The circle's block entity; with no level (as the recipe viewer asks) it stays unplaced.
     */
    public T createTileEntity(BlockPos pos, BlockState state, @Nullable Level level) {
        // The returned entity has no level unless one is given.
        T tile = type.get().create(pos, state);
        if (level != null) {
            tile.setLevel(level);
        }
        return tile;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The level is attached by the game when the entity is placed in a world.
        return createTileEntity(pos, state, null);
    }

    @Override
    public <E extends BlockEntity> BlockEntityTicker<E> getTicker(Level level, BlockState state, BlockEntityType<E> blockEntityType) {
        // No ticker on the client, so circles act only on the server. Entities that are not
        // MahoujinTickingTileEntity are skipped each tick.
        return level.isClientSide() ? null : (l, pos, s, blockEntity) -> {
            if (blockEntity instanceof MahoujinTickingTileEntity ticking) {
                MahoujinTickingTileEntity.tick(l, pos, s, ticking);
            }
        };
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // With no placer the caster stays unset; then no player's UUID equals it and nobody can
        // collect the scroll.
        if (placer != null && level.getBlockEntity(pos) instanceof MahoujinTileEntity tile) {
            tile.setCasterUUID(placer.getUUID());
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // PASS lets other handling go on for a non-caster or a circle that gives no scroll.
        if (!(level.getBlockEntity(pos) instanceof MahoujinTileEntity tile && tile instanceof ScrollGiver giver)
                || !player.getUUID().equals(tile.getCasterUUID())) {
            return InteractionResult.PASS;
        }
        // The scroll is taken from the entity before the block becomes air, which removes that
        // entity.
        if (!level.isClientSide()) {
            player.getInventory().placeItemBackInInventory(giver.getItemToGive());
            level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        }
        return InteractionResult.SUCCESS;
    }
}
