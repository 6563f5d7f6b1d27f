// Stand-in for Minecraft's RecipeProvider: not the game's class; only what this mod uses.
package net.minecraft.data.recipes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.GsonBuilder;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;

/** Builds a mod's recipes into an output. */
public abstract class RecipeProvider {
    protected final HolderLookup.Provider registries;
    protected final RecipeOutput output;

    protected RecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        this.registries = registries;
        this.output = output;
    }

    protected abstract void buildRecipes();

    /** The data provider: writes each built recipe to data/<namespace>/recipe/<path>.json. */
    public abstract static class Runner implements DataProvider {
        private final PackOutput packOutput;
        private final CompletableFuture<HolderLookup.Provider> registries;

        protected Runner(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> registries) {
            this.packOutput = packOutput;
            this.registries = registries;
        }

        protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output);

        @Override
        public CompletableFuture<?> run() {
            return registries.thenAccept(lookup -> {
                Map<Identifier, Recipe<?>> recipes = new LinkedHashMap<>();
                // A repeated id silently replaces the earlier recipe here, while the game's runner
                // throws on a duplicate recipe id.
                createRecipeProvider(lookup, recipes::put).buildRecipes();
                recipes.forEach((id, recipe) -> {
                    Path file = packOutput.getOutputFolder().resolve("data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json");
                    try {
                        Files.createDirectories(file.getParent());
                        // Each file is written straight to disk in the codec's key order, unlike
                        // the game, which saves through CachedOutput with sorted keys and skips
                        // unchanged files.
                        Files.writeString(file, new GsonBuilder().setPrettyPrinting().create()
                                .toJson(Recipe.CODEC.encodeStart(JsonOps.INSTANCE, recipe).getOrThrow()));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            });
        }
    }
}
