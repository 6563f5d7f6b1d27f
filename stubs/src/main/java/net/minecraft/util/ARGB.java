// Stand-in for Minecraft's ARGB: not the game's class; only what this mod uses.
package net.minecraft.util;

/** Packs colour channels into one int, alpha in the top byte. */
public class ARGB {
    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
    }

    /** Channels from 0 to 1. */
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return color(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
    }
}
