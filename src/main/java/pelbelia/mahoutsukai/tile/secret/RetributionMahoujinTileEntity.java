/*
 * Joins the retribution block entity type to a MahoujinTileEntity whose ScrollGiver hook supplies
 * the retributionScroll item.
 */
package pelbelia.mahoutsukai.tile.secret;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ModTileEntities;
import pelbelia.mahoutsukai.tile.ScrollGiver;

public class RetributionMahoujinTileEntity extends MahoujinTileEntity implements ScrollGiver {
    public RetributionMahoujinTileEntity(BlockPos pos, BlockState state) {
        super(ModTileEntities.retribution.get(), pos, state);
    }

    @Override
    public ItemStack getItemToGive() {
        // Each call constructs a separate stack of one retributionScroll, so changing it does not
        // affect any later call.
        return new ItemStack(ModItems.retributionScroll.get());
    }
}
