// Stand-in for Minecraft's EntityBlock: not the game's interface; it marks blocks that have a block entity.
package net.minecraft.world.level.block;

public interface EntityBlock {
}
