/*
 * Defines the serializer for the William book-cloning special recipe and a data provider that
 * writes that recipe out. RECIPE_SERIALIZERS holds the deferred registration. The nested Runner is
 * what data generation calls: it builds a MahouRecipes, whose buildRecipes saves the special
 * recipe.
 */
package pelbelia.mahoutsukai;

import com.mojang.serialization.MapCodec;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SpecialRecipeBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.registries.DeferredRegister;

import pelbelia.mahoutsukai.item.william.WilliamCloningRecipe;

public class MahouRecipes extends RecipeProvider {

	/**
	 * Deferred register for recipe serializers in the "mahoutsukai" namespace; entries added to it
	 * are only created once the register is attached to the mod's loading.
	 */
	public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "mahoutsukai");


	/**
	 * The recipe carries no fields, so the map codec is a unit that always makes a new
	 * WilliamCloningRecipe. The network codec writes nothing and reads by building a fresh
	 * instance.
	 */
	public static final Supplier<RecipeSerializer<WilliamCloningRecipe>> WILLIAM_CLONING_RECIPE =
			RECIPE_SERIALIZERS.register("william_bookcloning", () ->
					new RecipeSerializer<>(
							MapCodec.unit(WilliamCloningRecipe::new),
							StreamCodec.of(
									(RegistryFriendlyByteBuf buffer, WilliamCloningRecipe recipe) -> {}, // save data
									(RegistryFriendlyByteBuf buffer) -> new WilliamCloningRecipe() // create data object
							)
					)
			);

	public MahouRecipes(HolderLookup.Provider registries, RecipeOutput output) {
		super(registries, output);
	}

	@Override
	protected void buildRecipes() {
		// Emits the recipe JSON under this id, with no ingredients or result, since the special
		// recipe's own class does the matching.
		SpecialRecipeBuilder.special(WilliamCloningRecipe::new).save(this.output, "mahoutsukai:william_book_cloning");
	}

	/**
	 * Data generation builds each recipe provider from the registries through this runner.
	 */
	public static class Runner extends RecipeProvider.Runner {
		public Runner(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> registries) {
			super(packOutput, registries);
		}

		@Override
		protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
			return new MahouRecipes(registries, output);
		}

		@Override
		public String getName() {
			return "Mahou Tsukai Recipes";
		}
	}
}
