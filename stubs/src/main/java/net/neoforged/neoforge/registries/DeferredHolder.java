// Stand-in for NeoForge's DeferredHolder: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/** Filled when its registry's RegisterEvent fires. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final Identifier id;
    T value;

    public DeferredHolder(Identifier id) {
        this.id = id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry object not present: " + id);
        }
        return value;
    }

    @Override
    public R value() {
        return get();
    }

    public Identifier getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Unfilled, this equals nothing, itself included; NeoForge compares keys.
        return o instanceof Holder<?> h && value != null && h.value() == value;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
