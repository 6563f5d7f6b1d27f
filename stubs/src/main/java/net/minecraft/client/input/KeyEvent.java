// Stand-in for Minecraft's KeyEvent: not the game's class; only what this mod uses.
package net.minecraft.client.input;

/** A pressed key (a GLFW key code) with its scan code and the modifier keys held. */
public record KeyEvent(int key, int scancode, int modifiers) {
}
