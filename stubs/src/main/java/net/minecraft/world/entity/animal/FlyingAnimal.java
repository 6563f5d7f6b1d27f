// Stand-in for Minecraft's FlyingAnimal: not the game's interface; only what this mod uses.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean isFlying();
}
