// Stand-in for Minecraft's CharacterEvent: not the game's class; only what this mod uses.
package net.minecraft.client.input;

/** A typed character (a Unicode code point) with the modifier keys held. */
public record CharacterEvent(int codepoint, int modifiers) {
}
