// Stand-in for NeoForge's UnbakedStandaloneModel: not NeoForge's type; only what this mod uses.
package net.neoforged.neoforge.client.model.standalone;

/** A standalone model before baking; the model manager bakes it when the model is first asked for. */
public interface UnbakedStandaloneModel<T> {
    T bake();
}
