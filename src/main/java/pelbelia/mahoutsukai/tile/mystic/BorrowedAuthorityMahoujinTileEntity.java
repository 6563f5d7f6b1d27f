/*
 * Mahoujin block entity tied to the registered borrowedAuthority block entity type; as a
 * ScrollGiver it supplies a borrowed-authority scroll each time getItemToGive is called.
 */
package pelbelia.mahoutsukai.tile.mystic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ModTileEntities;
import pelbelia.mahoutsukai.tile.ScrollGiver;

public class BorrowedAuthorityMahoujinTileEntity  extends MahoujinTileEntity implements ScrollGiver {

    public BorrowedAuthorityMahoujinTileEntity(BlockPos p, BlockState bs) {
        super(ModTileEntities.borrowedAuthority.get(), p, bs);
    }

    @Override
    public ItemStack getItemToGive() {
        // A new single-item stack is built on each call, so callers never share one stack.
        return new ItemStack(ModItems.borrowedAuthorityScroll.get());
    }
}
