package pelbelia.mahoutsukai.potion;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import pelbelia.mahoutsukai.util.EffectUtil;

public class FlungPotion extends CooldownPotion {

    protected FlungPotion() {
    }

    /**
     * The effect ends once soaring stops. While it lasts, horizontal speed grows by 25/23 (about
     * 8.7%) each tick and vertical speed is untouched.
     */
    public static void flungLivingTick(LivingEntity player) {
        if (!player.level().isClientSide()) {
            if (EffectUtil.noMoreSoaring(player) && EffectUtil.hasBuff(player, ModEffects.FLUNG)) {
                EffectUtil.debuff(player, ModEffects.FLUNG);
            } else if (!EffectUtil.noMoreSoaring(player) && EffectUtil.hasBuff(player, ModEffects.FLUNG)) {
                player.setDeltaMovement(player.getDeltaMovement().multiply(25.0/23.0, 1.0, 25.0/23.0));
                // hurtMarked makes the server push the changed velocity to the client. Zeroing
                // aboveGroundTickCount keeps the flight check from counting the airborne ticks.
                player.hurtMarked = true;
                if (player instanceof Player){
                    ((ServerPlayer) player).connection.aboveGroundTickCount = 0;
                }
            }
        }
    }
}
