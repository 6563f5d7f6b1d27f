/*
 * Binds the selectiveDisplacement block entity type to a MahoujinTileEntity and, as a ScrollGiver,
 * names selectiveDisplacementScroll as the item it yields.
 */
package pelbelia.mahoutsukai.tile.secret;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ModTileEntities;
import pelbelia.mahoutsukai.tile.ScrollGiver;

public class SelectiveDisplacementMahoujinTileEntity extends MahoujinTileEntity implements ScrollGiver {
    public SelectiveDisplacementMahoujinTileEntity(BlockPos pos, BlockState state) {
        super(ModTileEntities.selectiveDisplacement.get(), pos, state);
    }

    @Override
    public ItemStack getItemToGive() {
        // A fresh stack with a count of one is created per call, so no two callers receive the
        // same instance.
        return new ItemStack(ModItems.selectiveDisplacementScroll.get());
    }
}
