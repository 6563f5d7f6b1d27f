package pelbelia.mahoutsukai.entity.fae;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Picks a point roughly ten blocks away on both horizontal axes and flies there using the entity's
 * navigation.
 */
public class FaeAIWander
    extends Goal {
    protected final PathfinderMob entity;
    protected double x;
    protected double y;
    protected double z;
    public int ticksOnTarget = 100;
    protected final double speed;
    protected int executionChance;
    protected boolean mustUpdate;

    public FaeAIWander(PathfinderMob creatureIn, double speedIn) {
        this(creatureIn, speedIn, 120);
    }

    public FaeAIWander(PathfinderMob creatureIn, double speedIn, int chance) {
        this.entity = creatureIn;
        this.speed = speedIn;
        this.executionChance = chance;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    /**
     * Returns whether this goal should begin execution.
     */
    public boolean canUse() {
        // While ticksOnTarget is below 100 and no update is forced, reuses the stored target instead of
        // rolling a new one.
        if (!this.mustUpdate && this.ticksOnTarget < 100) {
            return true;
        } else {
            Vec3 vec3d = this.getPosition();

            if (vec3d == null) {
                return false;
            } else {
                this.x = vec3d.x;
                this.y = vec3d.y;
                this.z = vec3d.z;
                this.mustUpdate = false;

                // ticksOnTarget only resets after passing 100, so a fresh target is reused for about 100 ticks
                // of running.
                if (this.ticksOnTarget > 100) {
                    this.ticksOnTarget = 0;
                }
                return true;
            }
        }
    }

    /**
     * @return the vector the fae should wander to.
     */
    @Nullable
    protected Vec3 getPosition() {
        int offsetX = 10;
        int offsetZ = 10;
        // nextInt(4)-2 gives -2 to 1, so each horizontal offset is ±10 plus that: -12 to -9 or 8
        // to 11. Height changes by -2 to 1.
        int jitterX = this.entity.getRandom().nextInt(4)-2;
        int jitterZ = this.entity.getRandom().nextInt(4)-2;
        int jitterY = this.entity.getRandom().nextInt(4)-2;
        if (this.entity.getRandom().nextBoolean()) {
            offsetX = -offsetX;
        }
        if (this.entity.getRandom().nextBoolean()) {
            offsetZ = -offsetZ;
        }
        return this.entity.position().add(jitterX+offsetX, jitterY, jitterZ+offsetZ);
    }

    public void tick() {
        ++this.ticksOnTarget;
    }


    /**
     * Returns whether this goal should continue executing
     */
    public boolean canContinueToUse() {
        // Runs until the navigation reports it is done.
        return !this.entity.getNavigation().isDone();
    }

    /**
     * Execute a one shot task or start executing a continuous task
     */
    public void start() {
        this.entity.getNavigation().moveTo(this.x, this.y, this.z, this.speed);
    }

    /**
     * Forces a new wander target on the next check
     */
    public void makeUpdate() {
        // Makes the next canUse roll a new target even before ticksOnTarget reaches 100.
        this.mustUpdate = true;
    }

    /**
     * Sets the stored execution chance
     */
    public void setExecutionChance(int newchance) {
        this.executionChance = newchance;
    }
}
