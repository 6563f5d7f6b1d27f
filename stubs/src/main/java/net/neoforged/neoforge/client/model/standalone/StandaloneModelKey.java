// Stand-in for NeoForge's StandaloneModelKey: not NeoForge's class; only what this mod uses.
package net.neoforged.neoforge.client.model.standalone;

import java.util.function.Supplier;

/** Names a model baked on its own (not through a block or item); compared by identity. */
public final class StandaloneModelKey<T> {
    private final Supplier<String> name;

    public StandaloneModelKey(Supplier<String> name) {
        this.name = name;
    }

    public String getName() {
        return name.get();
    }
}
