package pelbelia.mahoutsukai.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import pelbelia.mahoutsukai.tile.MahoujinProjectorTileEntity;

/**
 * The magic-circle projector: a block whose entity holds the circle it shows.
 */
public class MahoujinProjectorBlock extends BlockBase implements EntityBlock {
    public MahoujinProjectorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MahoujinProjectorTileEntity(pos, state);
    }
}
