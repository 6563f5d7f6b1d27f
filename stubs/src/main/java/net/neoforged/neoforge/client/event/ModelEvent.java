// Stand-in for NeoForge's ModelEvent: not NeoForge's class; only what this mod uses.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;

public abstract class ModelEvent extends Event {
    /** Fired on the mod bus: mods name the models they bake on their own and fetch by key. */
    public static class RegisterStandalone extends ModelEvent {
        private final Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> models;

        public RegisterStandalone(Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> models) {
            this.models = models;
        }

        public <T> void register(StandaloneModelKey<T> key, UnbakedStandaloneModel<T> model) {
            models.put(key, model);
        }
    }
}
