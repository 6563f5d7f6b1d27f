// Stand-in for Minecraft's TamableAnimal: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** Nothing tames animals in the stand-in. */
    public boolean isTame() {
        return false;
    }
}
