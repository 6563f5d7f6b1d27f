// Stand-in for NeoForge's RenderBlockScreenEffectEvent: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before the view is overlaid with the block or fluid the camera is in; cancelled, no overlay is drawn. */
public class RenderBlockScreenEffectEvent extends Event implements ICancellableEvent {
}
