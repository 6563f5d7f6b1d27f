// Stand-in for Minecraft's LevelChunk: not the game's class; only what this mod uses.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/** A 16x16 column of the level; it holds the block entities inside it and the chunk's attachments. */
public class LevelChunk extends AttachmentHolder {
    private final ChunkPos pos;
    private final Level level;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.pos = pos;
        this.level = level;
    }

    /** Its 16-high cubes from the level's bottom to its top. */
    public LevelChunkSection[] getSections() {
        // Builds new views on every call, reading the level live; the game's chunk keeps its own
        // sections.
        LevelChunkSection[] sections = new LevelChunkSection[(level.getMaxY() >> 4) - (level.getMinY() >> 4) + 1];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection(level, new BlockPos(pos.getMinBlockX(), getSectionYFromSectionIndex(i) << 4, pos.getMinBlockZ()));
        }
        return sections;
    }

    public int getSectionYFromSectionIndex(int index) {
        return (level.getMinY() >> 4) + index;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
    }
}
