/*
 * Gives a skeleton that takes hits in full but subtracts them from a separate float counter
 * instead of from its entity health. hurtServer wraps each hit in a DamageContainer on the
 * inherited damageContainers stack and fires the NeoForge incoming and post damage hooks. It then
 * hands the amount to actuallyHurt, which records armor and absorption reductions in that same
 * container, fires the pre-damage hook and subtracts what is left from fakeHealth. The try/finally
 * pop keeps the stack balanced on every return path, including early cancellations.
 */
package pelbelia.mahoutsukai.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

/**
 * Skeleton whose damage goes into the field fakeHealth instead of its real health, so hits still pass
 * through the damage events and the armor and absorption steps without killing it.
 */
public class FakeSkeleton extends Skeleton {
    public FakeSkeleton(Level worldIn) {
        super(EntityType.SKELETON, worldIn);
        Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 5e6);
    }

    // Separate health pool that takes the final damage instead of the entity's real health
    public float fakeHealth = 5e6f;

    /**
     * This follows the usual living-entity damage path but sends the final amount to fakeHealth.
     * actuallyHurt reads the container with peek, so the push here must happen before that call.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // One container carries the hit through every hook, and listeners may change it, so later
        // steps read getNewDamage rather than the original argument.
        DamageContainer dmgCont = new DamageContainer(source, amount);
        damageContainers.push(dmgCont);
        try {
            // If a listener cancels the incoming-damage event, the hit ends here with false, and
            // the finally block still pops the container.
            if (CommonHooks.onEntityIncomingDamage(this, dmgCont)) return false;
            amount = dmgCont.getNewDamage();
            // Invulnerable entities and client-side calls return false without touching fakeHealth
            // or any hurt state.
            if (!this.isInvulnerable() && !this.level().isClientSide()) {
                this.noActionTime = 0;
                // This class never lowers real health, so this only stops a hit if health was
                // reduced some other way.
                if (this.getHealth() <= 0.0F) {
                    return false;
                } else if (source.is(DamageTypeTags.IS_FIRE) && this.hasEffect(MobEffects.FIRE_RESISTANCE)) {
                    return false;
                } else {
                    this.lastHurt = amount;
                    // The invulnerability window comes from the container, so listeners can
                    // lengthen or shorten it.
                    this.invulnerableTime = dmgCont.getPostAttackInvulnerabilityTicks();
                    this.actuallyHurt(level, source, amount);
                    this.hurtDuration = 10;
                    this.hurtTime = this.hurtDuration;

                    Entity entity = source.getEntity();

                    if (entity instanceof LivingEntity livingentity) {
                        this.setLastHurtByMob(livingentity);
                    }

                    if (entity instanceof Player player) {
                        this.lastHurtByPlayerMemoryTime = 100;
                        this.lastHurtByPlayer = EntityReference.of(player);
                    } else if (entity instanceof TamableAnimal tamable) {
                        if (tamable.isTame()) {
                            this.lastHurtByPlayerMemoryTime = 100;
                            this.lastHurtByPlayer = null;
                        }
                    }

                    // Drowning is tested first, so a source tagged as both drowning and fire gets
                    // 36, not 37.
                    byte eventId;
                    if (source.is(DamageTypeTags.IS_DROWNING)) {
                        eventId = 36;
                    } else if (source.is(DamageTypeTags.IS_FIRE)) {
                        eventId = 37;
                    } else {
                        eventId = 2;
                    }

                    this.level().broadcastEntityEvent(this, eventId);
                    // Drowning hits and zero-damage hits skip markHurt.
                    if (!source.is(DamageTypeTags.IS_DROWNING) && amount > 0.0F) {
                        this.markHurt();
                    }
                    CommonHooks.onLivingDamagePost(this, dmgCont);
                    // The result uses the amount after the incoming event, not after armor or
                    // absorption: 6 damage that armor cuts to 0 still returns true.
                    return amount > 0.0F;
                }
            } else {
                return false;
            }
        } finally {
            damageContainers.pop();
        }
    }


    protected void actuallyHurt(ServerLevel level, DamageSource damageSrc, float damageAmount) {
        if (!this.isInvulnerable()) {
            DamageContainer dCont = this.damageContainers.peek();
            // The armor reduction is stored as a difference: 10 incoming that armor leaves at 7
            // records a reduction of 3, so getNewDamage then reads 7.
            dCont.setReduction(DamageContainer.Reduction.ARMOR, dCont.getNewDamage() - this.getDamageAfterArmorAbsorb(damageSrc, dCont.getNewDamage()));
            this.getDamageAfterMagicAbsorb(damageSrc, dCont.getNewDamage());
            // The pre-damage hook may change the amount again, and its result is the base for the
            // absorption step.
            damageAmount = CommonHooks.onLivingDamagePre(this, dCont);
            // This records the inflicted amount before absorption is taken off.
            dCont.captureInflictedDamage();
            // With 7 damage and 4 absorption, the reduction is 4, absorption drops to 0 and 3 is
            // left for fakeHealth.
            dCont.setReduction(DamageContainer.Reduction.ABSORPTION, Math.min(this.getAbsorptionAmount(), damageAmount));
            float absorbed = Math.min(damageAmount, dCont.getReduction(DamageContainer.Reduction.ABSORPTION));
            this.setAbsorptionAmount(Math.max(0.0F, this.getAbsorptionAmount() - absorbed));

            // The amount read back from the container after all reductions is taken from fakeHealth,
            // not from health.
            damageAmount = dCont.getNewDamage();
            if (damageAmount != 0.0F) {
                fakeHealth -= damageAmount;
            }
        }
    }
}
