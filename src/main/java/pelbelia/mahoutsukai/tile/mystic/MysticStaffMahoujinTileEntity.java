/*
 * Mahoujin block entity tied to the registered mysticStaff block entity type; as a ScrollGiver it
 * supplies the scroll registered as explosionStaffScroll whenever getItemToGive is called.
 */
package pelbelia.mahoutsukai.tile.mystic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ModTileEntities;
import pelbelia.mahoutsukai.tile.ScrollGiver;

public class MysticStaffMahoujinTileEntity  extends MahoujinTileEntity implements ScrollGiver {
    public MysticStaffMahoujinTileEntity(BlockPos p, BlockState bs) {
        super(ModTileEntities.mysticStaff.get(), p,bs);
    }
    @Override
    public ItemStack getItemToGive() {
        // A new single-item stack is built on each call, so callers never share one stack.
        return new ItemStack(ModItems.explosionStaffScroll.get());
    }
}
