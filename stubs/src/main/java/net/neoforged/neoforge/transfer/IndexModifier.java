// Stand-in for NeoForge's IndexModifier: not the loader's interface; only what this mod uses.
package net.neoforged.neoforge.transfer;

/** Sets the resource and amount at an index directly, outside any transaction. */
@FunctionalInterface
public interface IndexModifier<T> {
    void set(int index, T resource, int amount);
}
