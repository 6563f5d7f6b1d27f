// Stand-in for Minecraft's Window: not the game's class; only what this mod uses.
package com.mojang.blaze3d.platform;

/** The game window; its GUI-scaled size is that of an 854x480 window at GUI scale 2. */
public class Window {
    /**
     * Fixed here; the game's Window derives it from window size and GUI scale.
     */
    private final int guiScaledWidth = 427;
    private final int guiScaledHeight = 240;

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
