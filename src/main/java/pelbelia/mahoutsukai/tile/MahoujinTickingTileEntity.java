package pelbelia.mahoutsukai.tile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A circle that acts on its own: on the server, mahoujinTick runs once every blockCycle() ticks.
 */
public abstract class MahoujinTickingTileEntity extends MahoujinTileEntity {
    /**
     * Not saved, so every load restarts the cycle from zero.
     */
    private int ticksInCycle = 0;

    public MahoujinTickingTileEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Ticks between two runs of mahoujinTick. */
    public abstract int blockCycle();

    public abstract void mahoujinTick(Level level, BlockPos blockPos, BlockState blockState, MahoujinTickingTileEntity blockEntity);

    /**
     * The block's server ticker. The first cycle ends blockCycle() ticks after the circle is placed
     * or loaded.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, MahoujinTickingTileEntity blockEntity) {
        // Pre-increment: a cycle of 20 runs on the 20th tick, and a cycle of 0 or 1 runs every
        // tick.
        if (++blockEntity.ticksInCycle >= blockEntity.blockCycle()) {
            // Reset before the run, so a different blockCycle() takes effect from the next tick.
            blockEntity.ticksInCycle = 0;
            blockEntity.mahoujinTick(level, pos, state, blockEntity);
        }
    }
}
