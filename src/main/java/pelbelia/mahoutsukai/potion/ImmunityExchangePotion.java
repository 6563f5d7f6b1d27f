/*
 * While an entity has the effect, each incoming damage except falling out of the world is compared
 * with the damage type id stored from the previous hit. A matching type is reduced to zero, a
 * different type is doubled, and the current type is then stored. Players keep the type in their
 * player attachment and have it synced to their client; other entities keep it in their living
 * attachment.
 */
package pelbelia.mahoutsukai.potion;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import pelbelia.mahoutsukai.dataattachments.livingmahou.ILivingMahou;
import pelbelia.mahoutsukai.dataattachments.mahou.IMahou;
import pelbelia.mahoutsukai.mana.PlayerManaManager;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

public class ImmunityExchangePotion extends ScrollPotion {

    protected ImmunityExchangePotion() {
        super(ModEffects.getColorNumber(252,45,225));
    }


    /**
     * Returns true only when the damage was set to zero.
     */
    public static boolean immunityExchangeLivingHurt(LivingIncomingDamageEvent event) {
        LivingEntity e = event.getEntity();
        boolean ret = false;
        if (EffectUtil.hasBuff(e, ModEffects.IMMUNITY_EXCHANGE) && event.getSource() != e.damageSources().fellOutOfWorld()) {
            IMahou playerMahou = (e instanceof Player) ? Utils.getPlayerMahou((Player) e) : null;
            ILivingMahou livingMahou = (e instanceof Player) ? null : Utils.getLivingMahou(e);
            if (playerMahou != null || livingMahou != null) {
                String last = (playerMahou != null) ? playerMahou.getImmunityDamageType() : livingMahou.getImmunityDamageType();
                // A null or empty stored type means no earlier hit, so the damage passes
                // unchanged. Example with hits of fire, fire, fall: the first is unchanged, the
                // second becomes zero, and the third is doubled.
                if (last != null && !last.equals("")) {
                    if (last.equals(event.getSource().getMsgId())) {
                        event.setAmount(0f);
                        ret = true;
                    } else {
                        event.setAmount(event.getAmount() * 2f);
                        ret = false;
                    }
                }
                // The type is stored even after a zeroed hit, so repeats of the same type keep
                // being blocked.
                if (playerMahou != null) {
                    playerMahou.setImmunityDamageType(event.getSource().getMsgId());
                } else {
                    livingMahou.setImmunityDamageType(event.getSource().getMsgId());
                }
                if (e instanceof ServerPlayer serverPlayer){
                    PlayerManaManager.updateClientMahou(serverPlayer,playerMahou);
                }
            }
        }
        return ret;
    }

}
