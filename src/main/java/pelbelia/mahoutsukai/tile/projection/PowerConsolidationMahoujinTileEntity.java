/*
 * Ticking mahoujin that on each mahoujin tick pays a mana cost and carves a growing bowl of murky
 * fluid and dirt beneath itself, then removes itself after a set number of successful lakes. Each
 * tick first checks the lake counter against POWER_CONSOLIDATION_LAKE_RADIUS, then tries nearby
 * batteries before the caster's own mana, and only after payment calls createLake and raises the
 * counter. That counter is the shared state: it sets the next lake's radius, picks dirt or fluid
 * per cell, and is saved and loaded so growth resumes after a reload.
 */
package pelbelia.mahoutsukai.tile.projection;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.mana.PlayerManaManager;
import pelbelia.mahoutsukai.tile.MahoujinTickingTileEntity;
import pelbelia.mahoutsukai.tile.ModTileEntities;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

public class PowerConsolidationMahoujinTileEntity extends MahoujinTickingTileEntity {
    /**
     * Save key under which numTimesLaked is stored.
     */
    public static final String LAKED = "MAHOUTSUKAI_NUM_TIMES_LAKED";

    public PowerConsolidationMahoujinTileEntity(BlockPos p, BlockState bs) {
        super(ModTileEntities.powerConsolidation.get(), p, bs);
    }
    /**
     * Lakes made so far; starts at 0, rises by one per paid lake, and sets both the next radius
     * and when the block removes itself.
     */
    private int numTimesLaked = 0;

    @Override
    public void saveAdditional(ValueOutput output) {
        output.putInt(LAKED, numTimesLaked);
        super.saveAdditional(output);
    }

    @Override
    public void loadAdditional(ValueInput input){
        // Data saved without this key loads as 0, just like a newly placed block.
        this.numTimesLaked = input.getIntOr(LAKED, 0);

        super.loadAdditional(input);
    }

    @Override
    public int blockCycle() {
        // The cycle value comes straight from config, with no per-block change.
        return MTConfig.POWER_CONSOLIDATION_LAKE_CYCLE;
    }

    @Override
    public void mahoujinTick(Level level, BlockPos blockPos, BlockState blockState, MahoujinTickingTileEntity blockEntity) {

        int radius = MTConfig.POWER_CONSOLIDATION_LAKE_RADIUS;
        // With a radius of 5 the block stops at a count of 4: counts 0 to 3 each make a lake, then
        // the block turns to air. A radius of 1 or less removes it on the first tick, before any
        // lake.
        if (numTimesLaked >= radius - 1) {
            level.setBlockAndUpdate(worldPosition, Blocks.AIR.defaultBlockState());
        }
        else {

            // Batteries near this block are tried first; if they cover the cost, the caster is not
            // drained.
            boolean nearbyBatteriesGaveMana = PlayerManaManager.getManaFromBatteriesFirst(worldPosition, level, getCasterUUID(), MTConfig.POWER_CONSOLIDATION_LAKE_MANA_COST);
            // Otherwise a caster must exist and drainMana must return exactly the full cost; a
            // missing caster or a short drain means no lake this tick.
            if (!nearbyBatteriesGaveMana &&
                    (getCaster() == null || (PlayerManaManager.drainMana(getCaster(), MTConfig.POWER_CONSOLIDATION_LAKE_MANA_COST, false, false) != MTConfig.POWER_CONSOLIDATION_LAKE_MANA_COST))) {
                // Diagnostics are written only when RHO_AIAS_KILL_DEBUG is set, and the caster's
                // mana is logged only if a caster is present.
                if (MTConfig.RHO_AIAS_KILL_DEBUG) {
                    MahouTsukaiMod.logger.debug("Power consolidation is failing because of mana.");
                    MahouTsukaiMod.logger.debug("More info for debugging.");
                    MahouTsukaiMod.logger.debug("getCaster():"+getCaster());
                    MahouTsukaiMod.logger.debug("getCasterUUID():"+getCasterUUID());
                    MahouTsukaiMod.logger.debug("Required mana:"+MTConfig.POWER_CONSOLIDATION_LAKE_MANA_COST);
                    if (getCaster() != null) {
                        MahouTsukaiMod.logger.debug("Caster mana:"+Utils.getPlayerMahou(getCaster()));
                    }
                }
            }
            else {

                // The counter rises only after a lake is made, so a failed payment retries the
                // same size on a later tick.
                createLake();
                numTimesLaked += 1;
            }
        }
    }

    public void createLake() {
        // r grows with each lake; the scanned cube reaches one block past r on every side, so no
        // cell of the sphere is missed.
        int r = numTimesLaked + 1;
        Stream<BlockPos> lst = BlockPos.betweenClosedStream(worldPosition.offset(-r - 1, -r - 1, -r - 1), worldPosition.offset(r + 1, r + 1, r + 1));
        lst.forEach( p -> {
            // A cell changes only if its squared distance is under r*r+1 (at most r squared, since
            // coordinates are whole), it lies strictly below the block, and it holds no block
            // entity.
            if (p.distSqr(worldPosition) < ((r*r)+1) && p.getY() < worldPosition.getY() &&
                    level.getBlockEntity(p) == null) {
                // Cells whose squared distance is at least numTimesLaked squared minus one become
                // dirt, and nearer ones become fluid. Trace: numTimesLaked 0 and 1 (r 1 and 2)
                // turn every chosen cell to dirt; at numTimesLaked 2 (r 3), cells at squared
                // distance 1 or 2 become murky fluid and those from 3 to 9 become dirt.
                if (((numTimesLaked * numTimesLaked) - p.distSqr(worldPosition) <= 1.0)) {
                    EffectUtil.tryChangeBlockState(false, p, Blocks.DIRT.defaultBlockState(), level, this.getCaster());
                }
                else {
                    EffectUtil.tryChangeBlockState(false, p, ModBlocks.murkyFluid.get().defaultBlockState(), level, this.getCaster());
                }
            }
        });
    }
}
