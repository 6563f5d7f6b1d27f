// Stand-in for Minecraft's Spider: not the game's class; only what this mod uses.
package net.minecraft.world.entity.monster.spider;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class Spider extends PathfinderMob implements Enemy {
    public Spider(EntityType<? extends Spider> type, Level level) {
        super(type, level);
    }
}
