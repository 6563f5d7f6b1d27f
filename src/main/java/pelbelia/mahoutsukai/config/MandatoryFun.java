package pelbelia.mahoutsukai.config;

import java.util.HashMap;

import net.minecraft.world.entity.player.Player;

import pelbelia.mahoutsukai.dataattachments.mahou.IMahou;
import pelbelia.mahoutsukai.util.Utils;

/**
 * The "mandatory fun" requirements; a player's progress is kept by constant name in IMahou.
 */
public class MandatoryFun {
    /**
     * The constant names are the keys saved in the mahou, so renaming or removing one loses every
     * player's progress on it.
     */
    public enum FUN_REQS {
        EMRYS_HIT_PHANTOM
    }

    /** Marks the requirement done in the player's mahou (which has no list until the first). */
    public static void completeFunReq(Player player, FUN_REQS req) {
        IMahou mahou = Utils.getPlayerMahou(player);
        if (mahou.getMandatoryFun() == null) {
            mahou.setMandatoryFun(new HashMap<>());
        }
        // Completing a requirement twice just writes true again.
        mahou.getMandatoryFun().put(req.name(), true);
    }
}
