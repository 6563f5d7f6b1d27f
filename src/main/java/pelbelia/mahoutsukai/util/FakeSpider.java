/*
 * Gives a spider that sends its damage to fakeHealth by a shorter route than the skeleton.
 * hurtServer does the hurt bookkeeping itself: invulnerability checks, a fixed 20-tick
 * invulnerability window, attacker memory, hurt animation and the entity event. actuallyHurt then
 * builds a local DamageContainer, fires the pre-damage hook and applies armor, magic and
 * absorption to a local value. Finally it fires the post hook and subtracts the container's amount
 * from fakeHealth. No container is pushed onto damageContainers during these calls.
 */
package pelbelia.mahoutsukai.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.spider.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

/**
 * Spider that keeps its damage in fakeHealth. Unlike the skeleton, it fires no incoming-damage event and
 * builds its container inside actuallyHurt.
 */
public class FakeSpider extends Spider {
    public FakeSpider(Level worldIn) {
        super(EntityType.SPIDER, worldIn);
        Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 5e6);
    }

    // Separate health pool that takes the final damage instead of the entity's real health
    public float fakeHealth = 5e6f;



    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Invulnerability to this source and a dead or dying state both return false before any
        // hurt state changes.
        if (this.isInvulnerableTo(level, source)) {
            return false;
        } else if (this.isDeadOrDying()) {
            return false;
        } else {
            this.noActionTime = 0;
            // Real health is never lowered here, so this only stops a hit if health dropped some
            // other way.
            if (this.getHealth() <= 0.0F) {
                return false;
            } else if (source.is(DamageTypeTags.IS_FIRE) && this.hasEffect(MobEffects.FIRE_RESISTANCE)) {
                return false;
            } else {
                boolean blocked = false;
                boolean freshHit = true;

                // lastHurt keeps the raw incoming amount, because no event adjusts it before this
                // point.
                this.lastHurt = amount;

                // The window is a fixed 20 ticks set before actuallyHurt, so it applies even when
                // the pre-damage hook cancels the damage.
                this.invulnerableTime = 20;
                this.actuallyHurt(level, source, amount);
                this.hurtDuration = 10;
                this.hurtTime = this.hurtDuration;
                Entity entity = source.getEntity();
                if (entity != null) {
                    if (entity instanceof LivingEntity livingEntity) {
                        this.setLastHurtByMob(livingEntity);
                    }

                    if (entity instanceof Player player) {
                        // The attacking player is remembered for 100 ticks.
                        this.setLastHurtByPlayer(player, 100);
                    } else if (entity instanceof TamableAnimal tamable) {
                        if (tamable.isTame()) {

                            this.lastHurtByPlayer = null;
                            this.lastHurtByPlayerMemoryTime = 100;
                        }
                    }
                }

                // blocked is always false and freshHit always true, so the source-specific hurt event
                // always broadcasts and the method returns true.
                if (freshHit) {
                    if (blocked) {
                        this.level().broadcastEntityEvent(this, (byte) 29);
                    } else {
                        byte eventId;
                        // Drowning is tested first, so a source with both the drowning and fire
                        // tags gets 36.
                        if (source.is(DamageTypeTags.IS_DROWNING)) {
                            eventId = 36;
                        } else if (source.is(DamageTypeTags.IS_FIRE)) {
                            eventId = 37;
                        } else {
                            eventId = 2;
                        }

                        this.level().broadcastEntityEvent(this, eventId);
                    }

                    // Since blocked is false, markHurt runs for every non-drowning source, even at
                    // zero damage, unlike the skeleton's amount > 0 check.
                    if (!source.is(DamageTypeTags.IS_DROWNING) && (!blocked || amount > 0.0F)) {
                        this.markHurt();
                    }

                    if (entity != null) {
                        double dx = entity.getX() - this.getX();

                        double dz;
                        for(dz = entity.getZ() - this.getZ(); dx * dx + dz * dz < 1.0E-4; dz = (Math.random() - Math.random()) * 0.01) {
                            dx = (Math.random() - Math.random()) * 0.01;
                        }
                    }
                }

                return !blocked || amount > 0.0F;
            }
        }
    }

    protected void actuallyHurt(ServerLevel level, DamageSource damageSrc, float damageAmount) {
        if (!this.isInvulnerableTo(level, damageSrc)) {
            // The container lives only in this call and is never pushed onto damageContainers.
            DamageContainer dCont = new DamageContainer(damageSrc, damageAmount);
            damageAmount = CommonHooks.onLivingDamagePre(this, dCont);
            // A pre-damage result of zero or less ends the hit with fakeHealth unchanged and no post event.
            if (damageAmount <= 0) return;
            // Worked case: 10 damage that armor leaves at 7 and magic at 6, against 4 absorption,
            // gives damageAmount 2 and absorption 4 - (6 - 2) = 0.
            damageAmount = this.getDamageAfterArmorAbsorb(damageSrc, damageAmount);
            damageAmount = this.getDamageAfterMagicAbsorb(damageSrc, damageAmount);
            float beforeAbsorption = damageAmount;
            damageAmount = Math.max(damageAmount - this.getAbsorptionAmount(), 0.0F);
            this.setAbsorptionAmount(this.getAbsorptionAmount() - (beforeAbsorption - damageAmount));

            // None of the local reductions are written to the container, so post-event listeners
            // see the amount as the pre-damage hook left it.
            CommonHooks.onLivingDamagePost(this, dCont);
            // fakeHealth is reduced by the container's amount after the post event, not by the
            // armor-reduced value computed above.
            damageAmount = dCont.getNewDamage();
            // In the case above, fakeHealth falls by 10 rather than by 2.
            if (damageAmount != 0.0f) {
                fakeHealth -= damageAmount;
                this.setAbsorptionAmount(this.getAbsorptionAmount() - damageAmount);
            }

        }
    }
}
