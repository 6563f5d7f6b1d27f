// Stand-in for Minecraft's AgeableMob: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** A mob that grows up: a negative age is a baby, a positive one a parent waiting to breed again. */
public abstract class AgeableMob extends PathfinderMob {
    /**
     * Unlike the game, the age is never saved or synced.
     */
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isBaby() {
        return age < 0;
    }

    /** The age moves one tick toward 0. */
    @Override
    public void aiStep() {
        super.aiStep();
        age -= Integer.signum(age);
    }
}
