// Stand-in for NeoForge's IEventBus: not the loader's class; only what this mod uses.
package net.neoforged.bus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Dispatches a posted event to every listener registered for its class or a superclass; once an
 * event is cancelled, the listeners after that one no longer receive it.
 */
public class IEventBus {
    private record Listener<T>(Class<T> type, Consumer<T> handler) {
    }

    private final List<Listener<?>> listeners = new ArrayList<>();

    public <T extends Event> void addListener(Class<T> type, Consumer<T> handler) {
        listeners.add(new Listener<>(type, handler));
    }

    public <T extends Event> T post(T event) {
        for (Listener<?> listener : List.copyOf(listeners)) {
            // Stops here; NeoForge still runs listeners set to receive cancelled events.
            if (event instanceof ICancellableEvent c && c.isCanceled()) {
                break;
            }
            dispatch(listener, event);
        }
        return event;
    }

    private static <T> void dispatch(Listener<T> listener, Object event) {
        if (listener.type().isInstance(event)) {
            listener.handler().accept(listener.type().cast(event));
        }
    }
}
