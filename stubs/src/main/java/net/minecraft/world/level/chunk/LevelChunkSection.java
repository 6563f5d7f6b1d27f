// Stand-in for Minecraft's LevelChunkSection: not the game's class; only what this mod uses.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16x16 cube of a chunk; its blocks stay in the level, read at the cube's corner plus the local position. */
public class LevelChunkSection {
    private final Level level;
    private final BlockPos origin;

    LevelChunkSection(Level level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return level.getBlockState(origin.offset(x, y, z));
    }

    /** Whether any state held in the cube (air for an empty place) passes the test. */
    public boolean maybeHas(Predicate<BlockState> test) {
        // Exact here; the game's palette check may say yes for states no longer placed.
        for (int i = 0; i < 4096; i++) {
            if (test.test(getBlockState(i & 15, i >> 8, (i >> 4) & 15))) {
                return true;
            }
        }
        return false;
    }
}
