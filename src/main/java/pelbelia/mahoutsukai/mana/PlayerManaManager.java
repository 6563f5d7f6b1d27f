package pelbelia.mahoutsukai.mana;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.dataattachments.mahou.IMahou;
import pelbelia.mahoutsukai.networking.PacketHandler;
import pelbelia.mahoutsukai.networking.PlayerMahouPacket;
import pelbelia.mahoutsukai.tile.circuits.ManaCircuitTileEntity;
import pelbelia.mahoutsukai.util.NodeNetworkUtil;
import pelbelia.mahoutsukai.util.Utils;

/**
 * Mana bookkeeping: paying from a caster's batteries or from a player's own mana, and showing a
 * player's client his mahou.
 */
public class PlayerManaManager {
    /**
     * Pays amount from the caster's batteries within MANA_CIRCUIT_RANGE of pos, only when together
     * they hold all of it; true when they paid. A null caster owns no battery.
     */
    public static boolean getManaFromBatteriesFirst(BlockPos pos, Level level, @Nullable UUID caster, int amount) {
        if (caster == null) {
            return false;
        }
        // Only batteries the caster owns count; other batteries in range are left alone.
        List<ManaCircuitTileEntity> batteries = NodeNetworkUtil.blockEntitiesNear(level, pos, MTConfig.MANA_CIRCUIT_RANGE).stream()
                .filter(be -> be instanceof ManaCircuitTileEntity battery && caster.equals(battery.getOwnerUUID()))
                .map(be -> (ManaCircuitTileEntity) be).toList();
        // Checked before any battery is touched, so a shortfall leaves every battery as it was.
        if (batteries.stream().mapToInt(ManaCircuitTileEntity::getMana).sum() < amount) {
            return false;
        }
        int left = amount;
        // Drains in list order, emptying each battery before the next; 30 taken from batteries of
        // 20 and 50 leaves 0 and 40.
        for (ManaCircuitTileEntity battery : batteries) {
            int taken = Math.min(left, battery.getMana());
            battery.setMana(battery.getMana() - taken);
            left -= taken;
        }
        return true;
    }

    /**
     * Takes amount from the player's stored mana and returns what it took: all of it, or when the
     * player has less, what there is if partial is allowed and else nothing. A simulated drain
     * only reports.
     */
    public static int drainMana(Player player, int amount, boolean allowPartial, boolean simulate) {
        IMahou mahou = Utils.getPlayerMahou(player);
        // Example: asking 50 with 30 stored takes 30 when partial is allowed, else returns 0 and
        // changes nothing.
        int taken = Math.min(amount, mahou.getStoredMana());
        if (taken < amount && !allowPartial) {
            return 0;
        }
        // A simulated drain returns the same figure a real one would, so it can test whether the
        // player can pay.
        if (!simulate) {
            mahou.setStoredMana(mahou.getStoredMana() - taken);
        }
        return taken;
    }

    /** Sends the player's whole mahou to his client, which takes it over as his own. */
    public static void updateClientMahou(ServerPlayer player, IMahou mahou) {
        PacketHandler.sendTo(player, PlayerMahouPacket.of(mahou));
    }

    /** The batteries within range of pos; withManaOnly keeps those that hold some. */
    public static Set<BlockEntity> nearbyBatteries(BlockPos pos, Level level, int range, boolean withManaOnly) {
        Set<BlockEntity> batteries = new HashSet<>();
        // Unlike getManaFromBatteriesFirst, the owner is not checked: any battery in range counts.
        for (BlockEntity be : NodeNetworkUtil.blockEntitiesNear(level, pos, range)) {
            if (be instanceof ManaCircuitTileEntity battery && (!withManaOnly || battery.getMana() > 0)) {
                batteries.add(be);
            }
        }
        return batteries;
    }
}
