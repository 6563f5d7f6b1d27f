// Stand-in for Minecraft's Enemy: not the game's interface; it marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
