// Stand-in for NeoForge's NeoForge: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game-event bus. */
    public static final IEventBus EVENT_BUS = new IEventBus();
}
