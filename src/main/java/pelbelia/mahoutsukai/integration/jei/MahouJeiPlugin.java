/*
 * Supplies JEI with the mod's magic-circle content: two custom ingredient types, three recipe
 * categories, their crafting-station catalysts and the recipes themselves. Both
 * registerIngredients and registerRecipes first make sure MahoujinRecipeRegistrar's static recipe
 * map is filled. The circle catalog and most recipes are built by walking that map. Each map entry
 * becomes either a plain circle recipe or, when its catalysts are flagged in needsCloth, a scroll
 * recipe. Weapon recipes and five special scroll recipes come from hard-coded item pairs, and
 * every generated id uses the "mahoutsukai" namespace with a path prefix per kind.
 */
package pelbelia.mahoutsukai.integration.jei;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.block.BlockBase;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.block.spells.MahoujinRecipeRegistrar;
import pelbelia.mahoutsukai.block.spells.SingleUseMahoujinBlockTileEntity;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.effects.projection.ClarentEffect;
import pelbelia.mahoutsukai.effects.projection.PowerConsolidationSpellEffect;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ScrollGiver;
import pelbelia.mahoutsukai.util.UnorderedList;
import pelbelia.mahoutsukai.util.Utils;

@JeiPlugin
public class MahouJeiPlugin implements IModPlugin {

	/**
	 * Each ingredient type is a lambda that only supplies the ingredient class. The same constant
	 * is handed to its helper and used for registration, so helper and type refer to one instance.
	 */
	public static final IIngredientType<MahoujinJeiIngredient> MAHOUJIN_INGREDIENT = () -> MahoujinJeiIngredient.class;
	public static final IIngredientType<EntityJeiIngredient> ENTITY_INGREDIENT = () -> EntityJeiIngredient.class;
	/**
	 * The uid given here names the category that registerRecipes fills and that
	 * registerRecipeCatalysts attaches stations to, so all three must use these constants rather
	 * than rebuilding the type.
	 */
	public static final IRecipeType<MahouCircleJeiRecipe> MAHOUJIN_RECIPES = IRecipeType.create(
			"mahoutsukai", "mahoujin", MahouCircleJeiRecipe.class);
	public static final IRecipeType<MahouScrollJeiRecipe> SCROLL_RECIPES = IRecipeType.create(
			"mahoutsukai", "scrolls", MahouScrollJeiRecipe.class);
	public static final IRecipeType<MahouWeaponJeiRecipe> WEAPON_RECIPES = IRecipeType.create(
			"mahoutsukai", "weapons", MahouWeaponJeiRecipe.class);

	@Override
	public Identifier getPluginUid() {
		// JEI tells plugins apart by this uid, so it must not collide with any other plugin's.
		return Identifier.fromNamespaceAndPath("mahoutsukai", "mahou_jei");
	}

	@Override
	public void registerIngredients(IModIngredientRegistration registration) {
		// The circle catalog below is built by iterating the registrar's recipe map, so the map
		// has to be filled before the catalog is created.
		ensureMahoujinRecipesInitialized();
		registration.register(
				MAHOUJIN_INGREDIENT,
				createMahoujinIngredientCatalog(),
				new MahoujinJeiIngredientHelper(MAHOUJIN_INGREDIENT),
				new MahoujinJeiIngredientRenderer(),
				MahoujinJeiIngredient.CODEC);
		registration.register(
				ENTITY_INGREDIENT,
				createEntityIngredientCatalog(),
				new EntityJeiIngredientHelper(ENTITY_INGREDIENT),
				new EntityJeiIngredientRenderer(),
				EntityJeiIngredient.CODEC);
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
		// Each category gets a single item drawn as its icon: the circle block item, a scroll, and
		// a weapon.
		registration.addRecipeCategories(
				new MahouCircleJeiCategory(gui.createDrawableItemLike(ModBlocks.mahoujinBlockItem)),
				new MahouScrollJeiCategory(gui.createDrawableItemLike(ModItems.boundaryAlarmScroll.get())),
				new MahouWeaponJeiCategory(gui.createDrawableItemLike(ModItems.theripper.get())));
	}

	@Override
	public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
		// Circle and scroll recipes both list the circle block item as their station. Weapon
		// recipes use the boundary alarm scroll item instead.
		registration.addCraftingStation(MAHOUJIN_RECIPES, ModBlocks.mahoujinBlockItem);
		registration.addCraftingStation(SCROLL_RECIPES, ModBlocks.mahoujinBlockItem);
		registration.addCraftingStation(WEAPON_RECIPES, ModItems.boundaryAlarmScroll.get());
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		ensureMahoujinRecipesInitialized();
		List<MahouCircleJeiRecipe> mahoujinRecipes = new ArrayList<>();
		List<MahouScrollJeiRecipe> scrollRecipes = new ArrayList<>();
		List<MahouWeaponJeiRecipe> weaponRecipes = new ArrayList<>();

		// Entries missing from needsCloth count as false via getOrDefault, so they become plain
		// circle recipes. Only entries flagged true take the scroll path.
		for (Map.Entry<UnorderedList, BlockBase> entry : MahoujinRecipeRegistrar.recipes.entrySet()) {
			UnorderedList catalysts = entry.getKey();
			BlockBase block = entry.getValue();
			if (MahoujinRecipeRegistrar.needsCloth.getOrDefault(catalysts, false)) {
				// A scroll recipe that cannot be built yields an empty Optional and is skipped
				// after a log warning, so one bad entry does not abort registration.
				createScrollRecipe(catalysts, block).ifPresent(scrollRecipes::add);
				continue;
			}
			mahoujinRecipes.add(createMahoujinRecipe(catalysts, block));
		}

		// Each call pairs a scroll item with the weapon item it is shown turning into.
		addWeaponRecipe(weaponRecipes, ModItems.presenceConcealmentScroll, ModItems.theripper);
		addWeaponRecipe(weaponRecipes, ModItems.treasuryProjectionScroll, ModItems.treasuryProjectionGauntlet);
		addWeaponRecipe(weaponRecipes, ModItems.spatialDisorientationScroll, ModItems.spatialStaff);
		addWeaponRecipe(weaponRecipes, ModItems.explosionStaffScroll, ModItems.explosionStaff);
		addWeaponRecipe(weaponRecipes, ModItems.proximityProjectionScroll, ModItems.proximityProjectionKeys);
		addWeaponRecipe(weaponRecipes, ModItems.probabilityAlterScroll, ModItems.ruleBreaker);
		addWeaponRecipe(weaponRecipes, ModItems.weaponShooterScroll, ModItems.weaponShooterBow);

		// These special recipes are not in the registrar's map, so they are added to the scroll
		// category by hand.
		scrollRecipes.add(createCaliburnRecipe());
		scrollRecipes.add(createMorganRecipe());
		scrollRecipes.add(createReplicaRecipe());
		scrollRecipes.add(createClarentRecipe());
		scrollRecipes.add(createEmrysRecipe());

		registration.addRecipes(MAHOUJIN_RECIPES, mahoujinRecipes);
		registration.addRecipes(SCROLL_RECIPES, scrollRecipes);
		registration.addRecipes(WEAPON_RECIPES, weaponRecipes);
	}

	/**
	 * The recipe id keeps only the block's path. For example, block "mahoutsukai:foo" gives
	 * "mahoutsukai:mahoujin/foo". Inputs are the catalyst stacks in the list's order, and the
	 * output ingredient is created with the false flag used on the cloth-less path.
	 */
	private static MahouCircleJeiRecipe createMahoujinRecipe(UnorderedList catalysts, BlockBase block) {
		Identifier blockId = BuiltInRegistries.BLOCK.getKey(block);
		return new MahouCircleJeiRecipe(
				Identifier.fromNamespaceAndPath("mahoutsukai", "mahoujin/" + blockId.getPath()),
				catalystStacks(catalysts),
				MahoujinJeiIngredient.create(blockId, catalysts, false));
	}

	/**
	 * Returns empty unless the block is a SingleUseMahoujinBlockTileEntity whose tile implements
	 * ScrollGiver. Only then can the scroll it hands out be read.
	 */
	private static Optional<ScrollFromMahoujinJeiRecipe> createScrollRecipe(UnorderedList catalysts, BlockBase block) {
		if (!(block instanceof SingleUseMahoujinBlockTileEntity<?> singleUse)) {
			MahouTsukaiMod.logger.warn(
					"JEI skipped scroll recipe for {} because it is not a single-use Mahoujin",
					BuiltInRegistries.BLOCK.getKey(block));
			return Optional.empty();
		}

		// The tile is built at BlockPos.ZERO with no level purely to ask which scroll it gives. It
		// is not placed anywhere.
		MahoujinTileEntity tile = singleUse.createTileEntity(BlockPos.ZERO,
				block.defaultBlockState(), null);
		if (!(tile instanceof ScrollGiver scrollGiver)) {
			MahouTsukaiMod.logger.warn(
					"JEI skipped scroll recipe for {} because its tile does not implement ScrollGiver",
					BuiltInRegistries.BLOCK.getKey(block));
			return Optional.empty();
		}

		ItemStack scroll = scrollGiver.getItemToGive();
		Identifier blockId = BuiltInRegistries.BLOCK.getKey(block);
		Identifier scrollId = BuiltInRegistries.ITEM.getKey(scroll.getItem());
		// This id is keyed by the scroll's item path, not the block's. The output ingredient
		// passes true, unlike the plain circle path.
		return Optional.of(new ScrollFromMahoujinJeiRecipe(
				Identifier.fromNamespaceAndPath("mahoutsukai", "scrolls/" + scrollId.getPath()),
				catalystStacks(catalysts),
				MahoujinJeiIngredient.create(blockId, catalysts, true),
				scroll));
	}

	/**
	 * The recipe id comes from the weapon's item path. Scroll and weapon are each shown as a
	 * one-item stack.
	 */
	private static void addWeaponRecipe(List<MahouWeaponJeiRecipe> target,
			Holder<Item> scroll, Holder<Item> weapon) {
		Identifier weaponId = BuiltInRegistries.ITEM.getKey(weapon.value());
		target.add(new MahouWeaponJeiRecipe(
				Identifier.fromNamespaceAndPath("mahoutsukai", "weapons/" + weaponId.getPath()),
				new ItemStack(scroll.value()),
				new ItemStack(weapon.value())));
	}

	/**
	 * Swords are taken from the sword tag and kept only if PowerConsolidationSpellEffect accepts
	 * them in the client's current level.
	 */
	private static CaliburnJeiRecipe createCaliburnRecipe() {
		List<ItemStack> swords = itemsFromTag(ItemTags.SWORDS,
				stack -> PowerConsolidationSpellEffect.isItemAllowed(stack, Minecraft.getInstance().level));
		// The diamond sword fallback ensures the recipe always has at least one input to display.
		if (swords.isEmpty()) {
			swords.add(new ItemStack(Items.DIAMOND_SWORD));
		}
		// Diamond, diamond, emerald is the catalyst set used to look up the power consolidation
		// block. createMahoujinIngredientCatalog rebuilds the same set, so both must match the
		// registrar's entry.
		UnorderedList catalysts = MahoujinRecipeRegistrar.makeRecipe(
				MahoujinRecipeRegistrar.POWDERED_DIAMOND,
				MahoujinRecipeRegistrar.POWDERED_DIAMOND,
				MahoujinRecipeRegistrar.POWDERED_EMERALD);
		BlockBase block = MahoujinRecipeRegistrar.recipes.get(catalysts);
		return new CaliburnJeiRecipe(
				id("special/caliburn"),
				swords,
				MahoujinJeiIngredient.create(BuiltInRegistries.BLOCK.getKey(block), catalysts, false),
				new ItemStack(Items.ENCHANTED_BOOK),
				new ItemStack(ModItems.caliburn.get()));
	}

	private static MorganJeiRecipe createMorganRecipe() {
		return new MorganJeiRecipe(
				id("special/morgan"),
				new ItemStack(ModItems.caliburn.get()),
				createMorganEntityIngredients(),
				new ItemStack(ModItems.morgan.get()));
	}

	private static ReplicaJeiRecipe createReplicaRecipe() {
		return new ReplicaJeiRecipe(
				id("special/replica"),
				List.of(
						new ItemStack(ModItems.strengtheningScroll.get()),
						new ItemStack(Items.SHIELD),
						new ItemStack(ModItems.damageExchangeScroll.get()),
						new ItemStack(ModItems.immunityExchangeScroll.get()),
						new ItemStack(ModItems.deathCollectionEyesScroll.get())),
				new ItemStack(ModItems.replica.get()));
	}

	/**
	 * The filter here is inverted compared with Caliburn: a sword is kept when ClarentEffect does
	 * not blacklist it.
	 */
	private static ClarentJeiRecipe createClarentRecipe() {
		List<ItemStack> swords = itemsFromTag(ItemTags.SWORDS,
				stack -> !ClarentEffect.blacklisted(stack, Minecraft.getInstance().level));
		if (swords.isEmpty()) {
			swords.add(new ItemStack(Items.DIAMOND_SWORD));
		}
		return new ClarentJeiRecipe(
				id("special/clarent"),
				new ItemStack(ModItems.strengtheningScroll.get()),
				swords,
				dragonBreathIngredient(),
				new ItemStack(ModItems.clarent.get()));
	}

	private static EmrysJeiRecipe createEmrysRecipe() {
		return new EmrysJeiRecipe(
				id("special/emrys"),
				new ItemStack(ModItems.strengtheningScroll.get()),
				new ItemStack(Items.STICK),
				lightningIngredient(),
				new ItemStack(ModItems.emrysStaff.get()));
	}

	/**
	 * The LinkedHashMap keeps the recipe map's iteration order and holds one ingredient per id. A
	 * repeated id replaces the value but keeps its first position.
	 */
	private static List<MahoujinJeiIngredient> createMahoujinIngredientCatalog() {
		Map<Identifier, MahoujinJeiIngredient> catalog = new LinkedHashMap<>();
		for (Map.Entry<UnorderedList, BlockBase> entry : MahoujinRecipeRegistrar.recipes.entrySet()) {
			if (MahoujinRecipeRegistrar.needsCloth.getOrDefault(entry.getKey(), false)) {
				continue;
			}
			Identifier blockId = BuiltInRegistries.BLOCK.getKey(entry.getValue());
			MahoujinJeiIngredient ingredient = MahoujinJeiIngredient.create(blockId, entry.getKey(), false);
			catalog.put(ingredient.id(), ingredient);
		}
		// The power consolidation circle is always put into the catalog. If the loop already added
		// it under the same id, this put replaces it in place instead of duplicating it.
		UnorderedList powerConsolidation = MahoujinRecipeRegistrar.makeRecipe(
				MahoujinRecipeRegistrar.POWDERED_DIAMOND,
				MahoujinRecipeRegistrar.POWDERED_DIAMOND,
				MahoujinRecipeRegistrar.POWDERED_EMERALD);
		BlockBase powerConsolidationBlock = MahoujinRecipeRegistrar.recipes.get(powerConsolidation);
		MahoujinJeiIngredient powerConsolidationIngredient = MahoujinJeiIngredient.create(
				BuiltInRegistries.BLOCK.getKey(powerConsolidationBlock), powerConsolidation, false);
		catalog.put(powerConsolidationIngredient.id(), powerConsolidationIngredient);
		// The result is an unmodifiable snapshot of the catalog's values.
		return List.copyOf(catalog.values());
	}

	private static List<EntityJeiIngredient> createEntityIngredientCatalog() {
		// Returns an empty, unmodifiable list, so no entity ingredients are listed up front. They
		// appear only inside the recipes that build them.
		return List.of();
	}

	private static List<EntityJeiIngredient> createMorganEntityIngredients() {
		List<EntityJeiIngredient> entities = new ArrayList<>();
		// Each configured string is parsed; malformed ids (tryParse gives null) and ids not in the
		// entity registry are skipped. For example, "minecraft:zombie" becomes ingredient id
		// "mahoutsukai:entity/minecraft/zombie".
		for (String configuredId : MTConfig.MORGAN_TRANSFORM_ENTITY_WHITELIST) {
			Identifier entityId = Identifier.tryParse(configuredId);
			if (entityId != null && BuiltInRegistries.ENTITY_TYPE.containsKey(entityId)) {
				entities.add(new EntityJeiIngredient(
						Identifier.fromNamespaceAndPath("mahoutsukai",
								"entity/" + entityId.getNamespace() + "/" + entityId.getPath()),
						entityId,
						EntityJeiIngredient.Kind.NORMAL));
			}
		}
		// If the whitelist yields no valid entity, a villager is shown so the Morgan recipe never
		// has an empty entity slot.
		if (entities.isEmpty()) {
			Identifier villager = BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.VILLAGER);
			entities.add(new EntityJeiIngredient(id("entity/minecraft/villager"), villager,
					EntityJeiIngredient.Kind.NORMAL));
		}
		return entities;
	}

	/**
	 * Dragon breath is represented by the area effect cloud entity type, tagged with the
	 * DRAGON_BREATH kind to tell it apart.
	 */
	private static EntityJeiIngredient dragonBreathIngredient() {
		return new EntityJeiIngredient(
				id("entity/dragon_breath"),
				BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.AREA_EFFECT_CLOUD),
				EntityJeiIngredient.Kind.DRAGON_BREATH);
	}

	private static EntityJeiIngredient lightningIngredient() {
		return new EntityJeiIngredient(
				id("entity/lightning"),
				BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.LIGHTNING_BOLT),
				EntityJeiIngredient.Kind.LIGHTNING);
	}

	/**
	 * One stack of each catalyst's item is produced per key in getOrder, so repeated keys give
	 * repeated stacks. Diamond, diamond, emerald yields three stacks.
	 */
	private static List<ItemStack> catalystStacks(UnorderedList catalysts) {
		List<ItemStack> stacks = new ArrayList<>();
		for (String catalyst : catalysts.getOrder()) {
			Item item = MahoujinRecipeRegistrar.ingredients.get(catalyst);
			// A key with no entry in the registrar's ingredients map throws rather than showing a
			// recipe with a missing input.
			if (item == null) {
				throw new IllegalStateException("Unknown Mahoujin catalyst: " + catalyst);
			}
			stacks.add(new ItemStack(item));
		}
		return stacks;
	}

	/**
	 * Each tag member becomes a one-item stack and is kept only if the filter accepts it. The
	 * result is a fresh mutable list, so callers can add a fallback.
	 */
	private static List<ItemStack> itemsFromTag(TagKey<Item> tag, Predicate<ItemStack> filter) {
		List<ItemStack> stacks = new ArrayList<>();
		for (Holder<Item> holder : Utils.getItemsFromTag(tag)) {
			ItemStack stack = new ItemStack(holder.value());
			if (filter.test(stack)) {
				stacks.add(stack);
			}
		}
		return stacks;
	}

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("mahoutsukai", path);
	}

	/**
	 * init runs only while the map is empty. Once registerIngredients has filled it, the call from
	 * registerRecipes does nothing.
	 */
	private static void ensureMahoujinRecipesInitialized() {
		if (MahoujinRecipeRegistrar.recipes.isEmpty()) {
			MahoujinRecipeRegistrar.init();
		}
	}
}
