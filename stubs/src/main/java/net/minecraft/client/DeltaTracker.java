// Stand-in for Minecraft's DeltaTracker: not the game's interface; only what this mod uses.
package net.minecraft.client;

/** The part of a tick that has passed when a frame is drawn. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
