// Stand-in for Minecraft's Font: not the game's class; only what this mod uses.
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

/** Measures text: every character is 6 pixels wide (5 plus the gap), a line 9 high. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }
}
