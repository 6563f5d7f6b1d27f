// Stand-in for Minecraft's TickTask: not the game's class; only what this mod uses.
package net.minecraft.server;

/** A task queued on the server, with the tick it was queued in. */
public record TickTask(int tick, Runnable task) implements Runnable {
    @Override
    public void run() {
        task.run();
    }
}
