// Stand-in for NeoForge's ClientTickEvent: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted on the game bus after each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
