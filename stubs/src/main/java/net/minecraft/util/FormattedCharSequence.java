// Stand-in for Minecraft's FormattedCharSequence: not the game's interface; only what this mod uses.
package net.minecraft.util;

/** Text laid out for drawing. */
public interface FormattedCharSequence {
    String text();
}
