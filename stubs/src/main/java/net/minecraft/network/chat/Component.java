// Stand-in for Minecraft's Component: not the game's interface; only what this mod uses.
package net.minecraft.network.chat;

/** A text: a literal string or a translation key (shown as the key; no language files here). */
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    static Component translatable(String key) {
        return () -> key;
    }
}
