// Stand-in for Minecraft's TooltipFlag: not the game's interface; only what this mod uses.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
