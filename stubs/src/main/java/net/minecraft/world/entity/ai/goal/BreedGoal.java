// Stand-in for Minecraft's BreedGoal: not the game's class; only what this mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

/**
 * An animal in love seeks the nearest mate of its kind within 8 blocks; after 60 ticks together
 * and within 3 blocks they have a child.
 */
public class BreedGoal extends Goal {
    protected final Animal animal;
    private final double speedModifier;
    protected Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) {
            return false;
        }
        partner = null;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8))) {
            if (animal.canMate(other) && (partner == null || animal.distanceToSqr(other) < animal.distanceToSqr(partner))) {
                partner = other;
            }
        }
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        return partner.isAlive() && partner.isInLove() && loveTime < 60;
    }

    @Override
    public void stop() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void tick() {
        animal.getLookControl().setLookAt(partner, 10f, animal.getMaxHeadXRot());
        animal.getNavigation().moveTo(partner.getX(), partner.getY(), partner.getZ(), speedModifier);
        if (++loveTime >= 60 && animal.distanceToSqr(partner) < 9) {
            animal.spawnChildFromBreeding((ServerLevel) animal.level(), partner);
        }
    }
}
