package pelbelia.mahoutsukai.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/** Spawning through registered types, a floor to stand on, and a save and reload. */
public final class EntityWorld {
    private EntityWorld() {
    }

    /**
     * The position is set before the entity is added, so it enters the level where the test placed
     * it.
     */
    public static <T extends Entity> T spawn(EntityType<T> type, Level level, double x, double y, double z) {
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Dirt at y 0 from -r to r on x and z. */
    static void floor(Level level, int r) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.DIRT.defaultBlockState());
            }
        }
    }

    /** A new entity of the same type loaded from what this one saves. */
    @SuppressWarnings("unchecked")
    static <T extends Entity> T reload(T entity) {
        TagValueOutput out = TagValueOutput.createWithoutContext();
        // The copy is made from the entity's own type, so no type id needs writing.
        entity.saveWithoutId(out);
        // The copy is not added to the level; callers add it when it must tick.
        T loaded = (T) entity.getType().create(entity.level());
        loaded.load(TagValueInput.create(out.buildResult()));
        return loaded;
    }
}
