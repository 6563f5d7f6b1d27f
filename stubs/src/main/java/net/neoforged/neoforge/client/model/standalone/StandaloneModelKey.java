// Stand-in for NeoForge's StandaloneModelKey: not NeoForge's class; only what this mod uses.
package net.neoforged.neoforge.client.model.standalone;

import java.util.function.Supplier;

/** Names a model baked on its own (not through a block or item); compared by identity, the name is for the game's logs. */
public final class StandaloneModelKey<T> {
    /**
     * The name is dropped in this stub; NeoForge's key keeps it.
     */
    public StandaloneModelKey(Supplier<String> name) {
    }
}
