/*
 * Mahoujin block entity of the cupOfHeaven type that supplies a cup-of-heaven scroll and can
 * discover other cups placed by the same caster. buildNetwork hands the search to NodeNetworkUtil,
 * with range and batch size taken from MTConfig and nodes matched by type and caster UUID.
 */
package pelbelia.mahoutsukai.tile.mystic;

import java.util.HashSet;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ModTileEntities;
import pelbelia.mahoutsukai.tile.ScrollGiver;
import pelbelia.mahoutsukai.util.NodeNetworkUtil;

public class CupOfHeavenMahoujinTileEntity extends MahoujinTileEntity implements ScrollGiver {

    public CupOfHeavenMahoujinTileEntity(BlockPos p, BlockState bs) {
        super(ModTileEntities.cupOfHeaven.get(), p, bs);
    }

    private int nearby = 1;
    private double random = 0.0;

    @Override
    public ItemStack getItemToGive() {
        return new ItemStack(ModItems.cupOfHeavenScroll.get());
    }

    /**
     * The search starts from this block's position and level; nothing is returned here, and the
     * callback is handed to NodeNetworkUtil instead.
     */
    public void buildNetwork(UUID uuid, Consumer<HashSet<BlockPos>> callback) {
        // A null UUID skips the search entirely, so the callback is never passed on.
        if (uuid != null) {
            int distance = MTConfig.HEAVENS_CUP_NETWORK_DISTANCE;
            // A candidate counts only if it is a cup whose caster UUID equals the given one;
            // calling equals on the non-null uuid gives false, not an exception, for a cup with no
            // caster UUID.
            NodeNetworkUtil.buildNetworkIterative(uuid,
                    null,
                    null,
                    this.getBlockPos(), this.getLevel(), distance,
                    MTConfig.HEAVENS_CUP_BATCH_SIZE,
                    candidate -> candidate instanceof CupOfHeavenMahoujinTileEntity cup &&
                            uuid.equals(cup.getCasterUUID()),
                    callback);
        }
    }}
