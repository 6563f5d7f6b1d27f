// Stand-in for Minecraft's MenuProvider: not the game's interface; only what this mod uses.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** A menu with the title its screen shows. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
