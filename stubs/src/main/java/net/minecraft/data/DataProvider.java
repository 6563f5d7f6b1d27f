// Stand-in for Minecraft's DataProvider: not the game's interface; only what this mod uses.
package net.minecraft.data;

import java.util.concurrent.CompletableFuture;

/** One data generator: run writes its files. */
public interface DataProvider {
    /**
     * Takes no argument, unlike the game's run(CachedOutput).
     */
    CompletableFuture<?> run();

    String getName();
}
