/*
 * Applies the flung effect on the server. Once EffectUtil.noMoreSoaring reports true, the effect
 * is removed. Until then, each call multiplies horizontal speed by 25/23 and flags the motion for
 * sync. For players it also resets the server's count of ticks spent off the ground.
 */
package pelbelia.mahoutsukai.potion;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import pelbelia.mahoutsukai.util.EffectUtil;

public class FlungPotion extends CooldownPotion {

    protected FlungPotion() {
    }

    public static void flungLivingTick(LivingEntity entity) {
        if (!entity.level().isClientSide()) {
            if (EffectUtil.noMoreSoaring(entity) && EffectUtil.hasBuff(entity, ModEffects.FLUNG)) {
                EffectUtil.debuff(entity, ModEffects.FLUNG);
            } else if (!EffectUtil.noMoreSoaring(entity) && EffectUtil.hasBuff(entity, ModEffects.FLUNG)) {
                // 25/23 is about 1.087 per call, so a horizontal speed of 0.23 becomes 0.25 while
                // vertical speed is unchanged. Setting hurtMarked makes the server send the new
                // velocity to the client.
                entity.setDeltaMovement(entity.getDeltaMovement().multiply(25.0/23.0, 1.0, 25.0/23.0));
                entity.hurtMarked = true;
                if (entity instanceof Player){
                    ((ServerPlayer) entity).connection.aboveGroundTickCount = 0;
                }
            }
        }
    }
}
