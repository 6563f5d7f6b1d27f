// Stand-in for NeoForge's Event: not the loader's class; only what this mod uses.
package net.neoforged.bus.api;

public abstract class Event {
    /** Set through ICancellableEvent. */
    boolean canceled;
}
