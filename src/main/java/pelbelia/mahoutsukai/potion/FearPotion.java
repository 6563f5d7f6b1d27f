/*
 * Applies the fear effect and moves feared mobs away from a player. fearPlayerTick runs when a
 * player holds the caliburn item: it gives FEAR for 100 ticks to nearby PathfinderMobs that
 * Caliburn.specialTarget accepts, and stores that player's UUID in each mob's living attachment.
 * On the server, fearLivingUpdate reads that UUID back and steers the mob to a point 3 blocks
 * farther from the player. It also clears the mob's target and last attacker. fearLivingSetAttack
 * undoes a new target while the effect lasts.
 */
package pelbelia.mahoutsukai.potion;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.dataattachments.livingmahou.ILivingMahou;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.item.caliburn.Caliburn;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

public class FearPotion extends ScrollPotion {
    protected FearPotion() {
        super(ModEffects.getColorNumber(255,255,240));

    }

    /**
     * Acts only when the mob has FEAR and a stored fear person. The stored player must also be
     * found in this level; otherwise the mob keeps its own goals.
     */
    public static void fearLivingUpdate(LivingEntity entity) {
        if (entity instanceof PathfinderMob creature && !entity.level().isClientSide()) {
            ILivingMahou mahou = Utils.getLivingMahou(entity);
            if (mahou != null && EffectUtil.hasBuff(entity, ModEffects.FEAR)
                    && mahou.getFearPerson() != null) {
                Player player = entity.level().getPlayerByUUID(mahou.getFearPerson());
                if (player != null) {
                    // Points from the player to the mob. Example: mob at (10,64,0) and player at
                    // (6,64,0) give (4,0,0), which normalizes and scales to (3,0,0). The wanted
                    // point is then (13,64,0) plus a random 0 to 0.2 on each axis.
                    Vec3 runThisWay = entity.position().subtract(player.position());
                    Vec3 go = creature.position().add(runThisWay.normalize().scale(3.0)).add(entity.getRandom().nextFloat() * 0.2, entity.getRandom().nextFloat() * 0.2, entity.getRandom().nextFloat() * 0.2);
                    // Dropping the target and last attacker keeps the mob from turning back to
                    // chase or retaliate.
                    creature.setTarget(null);
                    creature.setLastHurtByMob(null);
                    creature.getMoveControl().setWantedPosition(go.x, go.y, go.z, 1.75);
                }
            }
        }
    }

    /**
     * The return value is true whenever the entity has FEAR, on either side and for any entity
     * type. Only a server-side Mob given a non-null target has its target and last attacker
     * cleared.
     */
    public static boolean fearLivingSetAttack(LivingEntity entity, LivingEntity target) {
        if (!entity.level().isClientSide() && entity instanceof Mob mob && EffectUtil.hasBuff(entity, ModEffects.FEAR) )
        {

                if (target != null) {
                    mob.setTarget(null);
                    entity.setLastHurtByMob(null);
                }

        }

        return EffectUtil.hasBuff(entity, ModEffects.FEAR);
    }

    public static void fearPlayerTick(Player player) {
        if (player.getMainHandItem().getItem() == ModItems.caliburn.get()) {
            int radius = MTConfig.POWER_CONSOLIDATION_FEAR_RADIUS;
            // The box reaches radius blocks out on x and z and 4 blocks up and down, with each
            // corner moved to its block's center.
            AABB aabb = new AABB(Utils.toBlockPos(player.position().add(-radius, -4.0, -radius)).getCenter(),
                    Utils.toBlockPos(player.position().add(radius, 4.0, radius)).getCenter());
            List<PathfinderMob> lst = player.level().getEntitiesOfClass(PathfinderMob.class, aabb);
            for (PathfinderMob entity : lst) {
                if (Caliburn.specialTarget(entity)) {
                    ILivingMahou mahou = Utils.getLivingMahou(entity);
                    if (mahou != null) {
                        // Each call overwrites the fear person, so the last player to reach the
                        // mob is the one it flees. Re-buffing renews the 100-tick effect for as
                        // long as the sword stays held and the mob stays in range.
                        mahou.setFearPerson(player.getUUID());
                        EffectUtil.buff(entity, ModEffects.FEAR, false, 100);
                    }
                }
            }
        }
    }
}
