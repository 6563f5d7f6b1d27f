/*
 * Defines the projector block: it creates a MahoujinProjectorTileEntity for each placed copy, and
 * a bare-handed use on the client opens a screen for that position through ClientHandler.
 */
package pelbelia.mahoutsukai.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import pelbelia.mahoutsukai.client.ClientHandler;
import pelbelia.mahoutsukai.tile.MahoujinProjectorTileEntity;

/**
 * The magic-circle projector: a block whose entity holds the circle it shows. Using it opens the
 * projector screen on the user's client.
 */
public class MahoujinProjectorBlock extends BlockBase implements EntityBlock {
    public MahoujinProjectorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MahoujinProjectorTileEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the client opens a screen; the server does nothing but still answers SUCCESS, so
        // both sides treat the use as handled.
        if (level.isClientSide()) {
            ClientHandler.openProjectorScreen(level, pos);
        }
        return InteractionResult.SUCCESS;
    }
}
