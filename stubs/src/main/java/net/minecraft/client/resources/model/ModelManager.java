// Stand-in for the game's ModelManager: not the game's class; it bakes the registered standalone models and special item renderers.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import org.jspecify.annotations.Nullable;

import host.ModFiles;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;

public class ModelManager {
    /** Filled by the loader's registration events. */
    public final Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> standaloneModels = new HashMap<>();
    public final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked>> specialRendererTypes = new HashMap<>();
    private final Map<StandaloneModelKey<?>, Object> bakedStandalone = new HashMap<>();
    private final Map<Item, Optional<SpecialModelRenderer<?>>> bakedSpecial = new HashMap<>();
    private final EntityModelSet entityModels = new EntityModelSet();

    /** Baked when first asked for; null for a key no mod registered. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T getStandaloneModel(StandaloneModelKey<T> key) {
        UnbakedStandaloneModel<?> unbaked = standaloneModels.get(key);
        return unbaked == null ? null : (T) bakedStandalone.computeIfAbsent(key, k -> unbaked.bake());
    }

    /**
     * The renderer of the special model that the item's client definition
     * (assets/ns/items/path.json) names, baked once; null for an item without one.
     */
    public @Nullable SpecialModelRenderer<?> getSpecialRenderer(Item item) {
        // Reads the item's definition from the mod's files on first use; the game loads all item
        // definitions on resource reload.
        return bakedSpecial.computeIfAbsent(item, i -> {
            Identifier id = BuiltInRegistries.ITEM.getKey(i);
            JsonObject definition = id == null ? null : ModFiles.jsonIfPresent("assets/" + id.getNamespace() + "/items/" + id.getPath() + ".json");
            JsonObject model = definition == null ? null : definition.getAsJsonObject("model");
            if (model == null || !model.get("type").getAsString().equals("minecraft:special")) {
                return Optional.empty();
            }
            JsonObject special = model.getAsJsonObject("model");
            Identifier type = Identifier.parse(special.get("type").getAsString());
            MapCodec<? extends SpecialModelRenderer.Unbaked> codec = specialRendererTypes.get(type);
            if (codec == null) {
                throw new IllegalStateException("Unknown special model type " + type + " in the definition of " + id);
            }
            SpecialModelRenderer.Unbaked unbaked = codec.codec().parse(JsonOps.INSTANCE, special).getOrThrow();
            return Optional.ofNullable(unbaked.bake(new SpecialModelRenderer.BakingContext(entityModels)));
        }).orElse(null);
    }
}
