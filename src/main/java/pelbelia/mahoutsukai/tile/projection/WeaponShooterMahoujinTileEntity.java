/*
 * Mahoujin block entity tied to the registered weaponShooter block entity type; as a ScrollGiver
 * it supplies a weapon-shooter scroll whenever getItemToGive is called.
 */
package pelbelia.mahoutsukai.tile.projection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ModTileEntities;
import pelbelia.mahoutsukai.tile.ScrollGiver;

public class WeaponShooterMahoujinTileEntity extends MahoujinTileEntity implements ScrollGiver {

    public WeaponShooterMahoujinTileEntity(BlockPos p, BlockState bs) {
        super(ModTileEntities.weaponShooter.get(), p,bs);
    }

    @Override
    public ItemStack getItemToGive() {
        // A new single-item stack is built on each call, so callers never share one stack.
        return new ItemStack(ModItems.weaponShooterScroll.get());
    }
}
