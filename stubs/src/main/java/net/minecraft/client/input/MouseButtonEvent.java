// Stand-in for Minecraft's MouseButtonEvent: not the game's class; only what this mod uses.
package net.minecraft.client.input;

/** A mouse button (GLFW button number) pressed at GUI position (x, y). */
public record MouseButtonEvent(double x, double y, int button) {
}
