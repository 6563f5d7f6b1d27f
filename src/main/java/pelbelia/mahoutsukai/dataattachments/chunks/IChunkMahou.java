package pelbelia.mahoutsukai.dataattachments.chunks;

import io.netty.util.internal.ConcurrentSet;

import net.minecraft.core.BlockPos;

/**
 * Per-chunk magic state: the murky-lake blocks in the chunk, kept on the server and mirrored on
 * the client that asked for them.
 */
public interface IChunkMahou {
    /**
     * The live set: changes to it change the chunk's state.
     */
    ConcurrentSet<BlockPos> getLakeBlocks();

    /**
     * Replaces the set; anyone still holding the old one no longer sees the chunk's blocks.
     */
    void setLakeBlocks(ConcurrentSet<BlockPos> blocks);
}
