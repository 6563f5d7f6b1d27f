// Stand-in for Minecraft's Recipe: not the game's interface; only what this mod uses.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    /** A recipe in a data pack: "type" names its serializer, whose codec reads the other fields. */
    Codec<Recipe<?>> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <O> DataResult<O> encodeStart(DynamicOps<O> ops, Recipe<?> recipe) {
            Map<String, O> map = new LinkedHashMap<>();
            map.put("type", ops.createString(BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.getSerializer()).toString()));
            return ((RecipeSerializer<Recipe<?>>) recipe.getSerializer()).codec().encode(recipe, ops, map).map(ops::createMap);
        }

        @Override
        public <O> DataResult<Recipe<?>> parse(DynamicOps<O> ops, O input) {
            return ops.getMap(input).flatMap(map -> {
                RecipeSerializer<?> serializer = map.containsKey("type") ? ops.getStringValue(map.get("type")).result()
                        .map(Identifier::tryParse).map(BuiltInRegistries.RECIPE_SERIALIZER::getValue).orElse(null) : null;
                return serializer == null ? DataResult.error(() -> "Unknown recipe type " + map.get("type"))
                        : serializer.codec().decode(ops, map).map(r -> (Recipe<?>) r);
            });
        }
    };

    boolean matches(T input, Level level);

    ItemStack assemble(T input, HolderLookup.Provider registries);

    RecipeSerializer<? extends Recipe<T>> getSerializer();
}
