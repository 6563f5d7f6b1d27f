// Stand-in for Minecraft's Component: not the game's interface; only what this mod uses.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/** A text: a literal string or a translation key (shown as the key; no language files here). */
public interface Component {
    String getString();

    default FormattedCharSequence getVisualOrderText() {
        return this::getString;
    }

    static Component empty() {
        return literal("");
    }

    static Component literal(String text) {
        return () -> text;
    }

    static Component translatable(String key) {
        return () -> key;
    }
}
