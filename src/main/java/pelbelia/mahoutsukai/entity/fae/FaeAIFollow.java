/*
 * A movement goal that picks a nearby living entity and steers the mob's horizontal velocity
 * toward it, then circles it once inside the near radius. canUse scans a box around the mob and
 * stores the first qualifying entity in followingEntity, which canContinueToUse and tick read and
 * stop clears. start saves the water pathfinding malus and sets it to zero, and stop restores the
 * saved value, so start must run before stop. tick writes velocity directly through
 * setDeltaMovement instead of using navigation, and caps how much it changes each tick.
 */
package pelbelia.mahoutsukai.entity.fae;

import com.google.common.base.Predicate;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.util.EffectUtil;

public class FaeAIFollow
    extends Goal {
    private final PathfinderMob entity;
    /**
     * Accepts any non-null living entity except the mob itself; visibility and player checks are
     * applied later in canUse.
     */
    private final Predicate<LivingEntity> followPredicate;
    private LivingEntity followingEntity;
    private final double speedModifier;
    private final PathNavigation navigation;
    private final float farDistance;
    private final float nearDistance;
    private float oldWaterCost;
    private final float areaSize;
    /**
     * Counted up in tick; canContinueToUse ends the goal once it passes 200, so one follow lasts
     * at most about 201 running ticks.
     */
    private int timeFollowing;
    private boolean orbitClockwise;

    /**
     * Target speeds are scaled by speedModifier; MAX_STEERING_ACCELERATION caps the length of the
     * velocity change applied in one tick.
     */
    private static final double CHASE_SPEED = 0.24D;
    private static final double ORBIT_SPEED = 0.16D;
    private static final double MAX_STEERING_ACCELERATION = 0.012D;

    public FaeAIFollow(PathfinderMob entityIn, double speedIn, float farDistance, float areaSize, float nearDistance) {
        this.entity = entityIn;

        this.followPredicate = new Predicate<LivingEntity>() {
            public boolean apply(@Nullable LivingEntity entityLiving) {
                return entityLiving != null && entityIn != entityLiving;
            }
        };
        this.speedModifier = speedIn;
        this.navigation = entityIn.getNavigation();
        this.farDistance = farDistance;
        this.nearDistance = nearDistance;
        this.areaSize = areaSize;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Returns whether this goal should begin execution.
     */
    public boolean canUse() {
        // Scans when there is no stored target; with a stored target, about 5% of calls skip the
        // scan and return false.
        if (this.followingEntity == null || Math.random() > 0.05) {
            List<LivingEntity> list = this.entity.level().getEntitiesOfClass(LivingEntity.class, this.entity.getBoundingBox().inflate(this.areaSize), this.followPredicate);

            if (!list.isEmpty()) {
                for (LivingEntity creature : list) {
                    // Takes the first match in list order, not the nearest; invisible entities are
                    // skipped, and players count only while they have the FAY_SIGHT_EYES effect.
                    if (!creature.isInvisible() && (!(creature instanceof Player) || EffectUtil.hasBuff(creature, ModEffects.FAY_SIGHT_EYES))) {
                        this.followingEntity = creature;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns whether this goal should continue executing
     */
    public boolean canContinueToUse() {
        if (this.followingEntity == null) {
            return false;
        } else if (!this.followingEntity.isAlive()) {
            return false;
        } else if (this.timeFollowing > 200) {
            return false;
        } else {
            // Compares squared distances to avoid a square root; with farDistance 8 the goal
            // continues while the squared distance is below 64.
            return this.entity.distanceToSqr(this.followingEntity) < (this.farDistance * this.farDistance);
        }
    }

    /**
     * Execute a one shot task or start executing a continuous task
     */
    public void start() {
        this.timeFollowing = 0;
        this.orbitClockwise = this.entity.getRandom().nextBoolean();
        // The saved malus is restored in stop; zeroing it keeps water from counting against paths
        // while following.
        this.oldWaterCost = this.entity.getPathfindingMalus(PathType.WATER);
        this.entity.setPathfindingMalus(PathType.WATER, 0.0F);
    }

    /**
     * Reset the task's internal state. Called when this task is interrupted by another one
     */
    public void stop() {
        this.timeFollowing = 0;
        this.followingEntity = null;
        this.navigation.stop();
        this.entity.setPathfindingMalus(PathType.WATER, this.oldWaterCost);
    }

    /**
     * Keep ticking a continuous task that has already been started
     */
    public void tick() {
        // While leashed nothing is steered and timeFollowing does not advance.
        if (this.followingEntity != null && !this.entity.isLeashed()) {
            ++this.timeFollowing;
            Vec3 motion = this.entity.getDeltaMovement();
            double motionX = motion.x;
            double motionY = motion.y;
            double motionZ = motion.z;
            this.entity.getLookControl().setLookAt(this.followingEntity, 10.0F, this.entity.getMaxHeadXRot());
            double fromTargetX = this.entity.getX() - this.followingEntity.getX();
            double fromTargetZ = this.entity.getZ() - this.followingEntity.getZ();
            // Distance is measured in X and Z only. The guard avoids dividing by almost zero when
            // the mob is directly above or below the target; in that case the velocity is written
            // back unchanged.
            double horizontalDistance = Math.sqrt(fromTargetX * fromTargetX + fromTargetZ * fromTargetZ);
            if (horizontalDistance > 1.0E-4D) {
                double outwardX = fromTargetX / horizontalDistance;
                double outwardZ = fromTargetZ / horizontalDistance;
                double desiredX;
                double desiredZ;

                // Inside nearDistance the mob circles instead of closing in further.
                if (horizontalDistance < this.nearDistance) {
                    double orbitDirection = this.orbitClockwise ? 1.0D : -1.0D;
                    // Rotates the outward unit vector by 90 degrees. For outward (1, 0) and
                    // clockwise, the tangent is (0, 1).
                    double tangentX = -outwardZ * orbitDirection;
                    double tangentZ = outwardX * orbitDirection;
                    double orbitDistance = this.nearDistance * 0.75D;
                    // Pushes the radius toward 0.75 of nearDistance, clamped to 0.12 either way.
                    // With nearDistance 2 the ring is at 1.5; at distance 1 this gives +0.04
                    // (outward), and at 1.9 it gives -0.032 (inward).
                    double radialSpeed = Math.max(-0.12D, Math.min(0.12D, -(horizontalDistance - orbitDistance) * 0.08D));

                    desiredX = (tangentX * ORBIT_SPEED) + (outwardX * radialSpeed);
                    desiredZ = (tangentZ * ORBIT_SPEED) + (outwardZ * radialSpeed);
                    desiredX *= this.speedModifier;
                    desiredZ *= this.speedModifier;
                } else {
                    // Outside nearDistance the mob heads straight at the target.
                    desiredX = -outwardX * CHASE_SPEED * this.speedModifier;
                    desiredZ = -outwardZ * CHASE_SPEED * this.speedModifier;
                }

                // Steering is the gap between the desired velocity and the current one, clamped to
                // maxAcceleration. From rest with desired (0.24, 0), the gap of length 0.24 is
                // scaled down to (0.012, 0), so reaching full chase speed takes about 20 ticks if
                // nothing else acts on the mob.
                double steeringX = desiredX - motionX;
                double steeringZ = desiredZ - motionZ;
                double steeringLength = Math.sqrt(steeringX * steeringX + steeringZ * steeringZ);
                double maxAcceleration = MAX_STEERING_ACCELERATION * this.speedModifier;

                if (steeringLength > maxAcceleration) {
                    steeringX = steeringX / steeringLength * maxAcceleration;
                    steeringZ = steeringZ / steeringLength * maxAcceleration;
                }

                motionX += steeringX;
                motionZ += steeringZ;
            }

            // Vertical motion passes through untouched; only X and Z are steered.
            this.entity.setDeltaMovement(motionX, motionY, motionZ);
        }
    }
}
