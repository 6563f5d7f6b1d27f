// Stand-in for NeoForge's ICancellableEvent: not the loader's class; only what this mod uses.
package net.neoforged.bus.api;

public interface ICancellableEvent {
    void setCanceled(boolean canceled);

    boolean isCanceled();
}
