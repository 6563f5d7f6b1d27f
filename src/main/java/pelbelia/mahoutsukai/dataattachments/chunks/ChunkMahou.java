/*
 * Keeps a chunk's lake block positions in one concurrent set, handed out live so callers change it
 * in place.
 */
package pelbelia.mahoutsukai.dataattachments.chunks;

import io.netty.util.internal.ConcurrentSet;

import net.minecraft.core.BlockPos;

/** Starts with no lake blocks. */
public class ChunkMahou implements IChunkMahou {
    private ConcurrentSet<BlockPos> lakeBlocks = new ConcurrentSet<>();

    @Override
    public ConcurrentSet<BlockPos> getLakeBlocks() {
        return lakeBlocks;
    }

    @Override
    public void setLakeBlocks(ConcurrentSet<BlockPos> blocks) {
        // Swaps the reference, so sets fetched earlier stop tracking this chunk.
        this.lakeBlocks = blocks;
    }
}
