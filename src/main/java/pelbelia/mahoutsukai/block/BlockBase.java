package pelbelia.mahoutsukai.block;

import net.minecraft.world.level.block.Block;

/**
 * Base class of the mod's blocks.
 */
public class BlockBase extends Block {
    /**
     * Adds nothing to Block; it gives the mod's blocks one type, which the recipe table stores.
     */
    public BlockBase(Properties properties) {
        super(properties);
    }
}
