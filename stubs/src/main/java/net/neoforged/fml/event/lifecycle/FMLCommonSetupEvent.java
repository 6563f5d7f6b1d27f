// Stand-in for NeoForge's FMLCommonSetupEvent: not the loader's class; only what this mod uses.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Posted on the mod bus once the registries are filled. */
public class FMLCommonSetupEvent extends Event {
}
