package pelbelia.mahoutsukai.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Searches for networks of linked block entities.
 */
public class NodeNetworkUtil {
    /**
     * Breadth-first search from start over the block entities accept allows, each linked to the
     * next within distance. It visits at most batchSize nodes per server tick, carrying found and
     * frontier on to the next tick (null on the first call), and hands the positions found to
     * callback once no node is left. A null owner searches nothing.
     */
    public static void buildNetworkIterative(@Nullable UUID owner, @Nullable HashSet<BlockPos> found, @Nullable ArrayDeque<BlockPos> frontier,
            BlockPos start, Level level, int distance, int batchSize, Predicate<BlockEntity> accept, Consumer<HashSet<BlockPos>> callback) {
        // owner is only checked for null. accept alone decides which block entities belong.
        if (owner == null) {
            return;
        }
        // First call. The start is always searched from, but it only counts as found when accept
        // allows it.
        if (found == null || frontier == null) {
            found = new HashSet<>();
            frontier = new ArrayDeque<>(List.of(start));
            BlockEntity first = level.getBlockEntity(start);
            if (first != null && accept.test(first)) {
                found.add(start);
            }
        }
        // batchSize counts the nodes taken from the frontier, not the block entities tested around
        // them.
        for (int visited = 0; visited < batchSize && !frontier.isEmpty(); visited++) {
            for (BlockEntity blockEntity : blockEntitiesNear(level, frontier.poll(), distance)) {
                // found.add is false for a position already found, so each node enters the
                // frontier at most once and loops in the network end.
                if (accept.test(blockEntity) && found.add(blockEntity.getBlockPos())) {
                    frontier.add(blockEntity.getBlockPos());
                }
            }
        }
        if (frontier.isEmpty()) {
            callback.accept(found);
            return;
        }
        // Effectively final copies for the lambda. Both now being non-null keeps the next call
        // from starting over.
        HashSet<BlockPos> foundSoFar = found;
        ArrayDeque<BlockPos> left = frontier;
        Utils.schedule(level, () -> buildNetworkIterative(owner, foundSoFar, left, start, level, distance, batchSize, accept, callback));
    }

    /**
     * The block entities of the loaded chunks within range of center, at most range away.
     */
    public static List<BlockEntity> blockEntitiesNear(Level level, BlockPos center, int range) {
        List<BlockEntity> near = new ArrayList<>();
        // >> 4 floors to chunk coordinates, also below zero: x = -1 gives chunk -1, not 0.
        for (int cx = (center.getX() - range) >> 4; cx <= (center.getX() + range) >> 4; cx++) {
            for (int cz = (center.getZ() - range) >> 4; cz <= (center.getZ() + range) >> 4; cz++) {
                for (BlockEntity blockEntity : level.getChunk(cx, cz).getBlockEntities().values()) {
                    // Compared squared and in double so that range * range cannot overflow int.
                    // With range 5, an offset of (3, 4, 0) is exactly 5 away and is kept.
                    if (blockEntity.getBlockPos().distSqr(center) <= (double) range * range) {
                        near.add(blockEntity);
                    }
                }
            }
        }
        return near;
    }
}
