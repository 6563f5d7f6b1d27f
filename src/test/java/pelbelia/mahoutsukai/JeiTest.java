/*
 * Runs the mod's JEI plugin through a JeiRunner on a started GameHost and checks what JEI would
 * show: the plugin id, the circle and entity ingredients with their helpers, renderers and codecs,
 * the three categories with their catalysts, every recipe, and how each category lays out its
 * slots and widgets. Recipes are found the way JEI names them, by asking the owning category for
 * each recipe's identifier. Some tests change shared static state: the Morgan entity whitelist in
 * MTConfig, the item registry's swords tag, and the registrar's recipe maps. The whitelist and tag
 * are reset after every test, and the registrar test undoes its own changes in a finally block.
 */
package pelbelia.mahoutsukai;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import host.GameHost;
import host.JeiRunner;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.block.spells.MahoujinRecipeRegistrar;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.effects.projection.ClarentEffect;
import pelbelia.mahoutsukai.effects.projection.PowerConsolidationSpellEffect;
import pelbelia.mahoutsukai.integration.jei.*;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.util.UnorderedList;
import pelbelia.mahoutsukai.util.Utils;

/** The JEI plugin as JEI runs it: found by its annotation, then its ingredients, categories, catalysts and recipes. */
class JeiTest {
    /**
     * Captured once when the class loads, so restore can put back the list that tests replace by
     * assigning a new one to the static field.
     */
    static final List<String> WHITELIST = MTConfig.MORGAN_TRANSFORM_ENTITY_WHITELIST;
    /**
     * Catalyst names as the registrar keys them; tests compare recipe catalysts and rendered stack
     * data against these strings.
     */
    static final String DIAMOND = MahoujinRecipeRegistrar.POWDERED_DIAMOND, EMERALD = MahoujinRecipeRegistrar.POWDERED_EMERALD;

    /**
     * Runs after every test because registry tags and config fields are static and would otherwise
     * leak into later tests.
     */
    @AfterEach
    void restore() {
        MTConfig.MORGAN_TRANSFORM_ENTITY_WHITELIST = WHITELIST;
        // Rebinds the swords tag to the six vanilla swords, the set the recipe test expects, after
        // the sword test has bound other lists to it.
        BuiltInRegistries.ITEM.bindTag(ItemTags.SWORDS, List.of(Items.WOODEN_SWORD, Items.STONE_SWORD, Items.IRON_SWORD,
                Items.GOLDEN_SWORD, Items.DIAMOND_SWORD, Items.NETHERITE_SWORD));
    }

    /**
     * The host must be started before the runner loads the plugin; the sword test makes the two
     * calls separately so it can rebind a tag in between.
     */
    static JeiRunner jei() {
        GameHost.start(MahouTsukaiMod.class);
        return JeiRunner.run(MahouTsukaiMod.class);
    }

    /**
     * Every id the plugin produces is in the mod namespace, so for example id("scrolls/x") gives
     * mahoutsukai:scrolls/x.
     */
    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("mahoutsukai", path);
    }

    /** The recipe JEI knows under this id, asked of the category as JEI does. */
    @SuppressWarnings("unchecked")
    static <T> T recipe(JeiRunner jei, IRecipeType<T> type, String path) {
        // The category map is keyed by uid and holds wildcard categories, hence the unchecked cast
        // to the recipe's type.
        IRecipeCategory<T> category = (IRecipeCategory<T>) jei.categories.get(type.getUid());
        // Scans that type's recipes in registration order and takes the first one whose
        // category-given identifier equals the path; if none matches, the AssertionError carries
        // the path so the failing lookup is visible.
        return jei.recipes.get(type.getUid()).stream().map(r -> (T) type.getRecipeClass().cast(r))
                .filter(r -> category.getIdentifier(r).equals(id(path))).findFirst().orElseThrow(() -> new AssertionError(path));
    }

    /**
     * Each element must be an ItemStack; any other ingredient type in the list throws
     * ClassCastException instead of comparing.
     */
    static List<Item> items(List<?> stacks) {
        return stacks.stream().map(s -> ((ItemStack) s).getItem()).toList();
    }

    /**
     * Turns blocks and items alike into their Item form so they compare equal to the items read
     * back from stacks.
     */
    static List<Item> items(ItemLike... items) {
        return java.util.Arrays.stream(items).map(ItemLike::asItem).toList();
    }

    /** Slots as "in|out|show x,y" and widgets as "arrow|text x,y", in the order the category placed them. */
    static String describe(JeiRunner.Layout layout) {
        // The switch covers all three slot roles; for example an input slot at (0, 26) becomes "in
        // 0,26".
        String slots = layout.slots().stream().map(s -> (switch (s.role) {
            case INPUT -> "in ";
            case OUTPUT -> "out ";
            case RENDER_ONLY -> "show ";
        }) + s.x + "," + s.y).collect(Collectors.joining("; "));
        // A widget without text is taken as an arrow, so for example an arrow at (26, 26) reads
        // "arrow 26,26".
        String widgets = layout.widgets().stream().map(w -> (w.text == null ? "arrow " : "text ") + w.x + "," + w.y)
                .collect(Collectors.joining("; "));
        // Also asserts every slot's background: output slots must use the output frame and all
        // others the standard one, so each layout check tests this too.
        for (JeiRunner.Slot s : layout.slots()) {
            assertEquals(s.role == RecipeIngredientRole.OUTPUT ? "output" : "standard", s.background);
        }
        return slots + " | " + widgets;
    }

    @Test
    void jeiFindsThePluginUnderItsId() {
        JeiRunner jei = jei();
        assertInstanceOf(MahouJeiPlugin.class, jei.plugin);
        assertEquals(id("mahou_jei"), jei.plugin.getPluginUid());
    }

    @Test
    void mahoujinIngredientsAreTheCirclesWithTheirHelperRendererAndCodec() {
        // Only the ingredients registered under the circle type are read here; entity ingredients
        // are checked separately.
        JeiRunner.Ingredients<MahoujinJeiIngredient> circles = jei().ingredients(MahouJeiPlugin.MAHOUJIN_INGREDIENT);
        // Power consolidation is the one circle drawn without cloth.
        MahoujinJeiIngredient circle = circles.all().getFirst();
        // The registered list holds exactly this one circle id, which is why getFirst above is the
        // power consolidation circle.
        assertEquals(List.of(id("mahoujin/power_consolidation_mahoujin")), circles.all().stream().map(MahoujinJeiIngredient::id).toList());
        // The catalysts keep their order and duplicates: two diamond powders, then one emerald
        // powder.
        assertEquals(List.of(DIAMOND, DIAMOND, EMERALD), circle.catalysts());

        assertEquals("block.mahoutsukai.power_consolidation_mahoujin", circles.helper().getDisplayName(circle));
        assertEquals(circle.id(), circles.helper().getUid(circle, UidContext.Ingredient));
        assertEquals(circle.id(), circles.helper().getIdentifier(circle));
        assertEquals("mahoutsukai", circles.helper().getDisplayModId(circle));
        // The cheat stack is the plain circle block item; unlike the rendered stack below, it
        // carries no custom data.
        ItemStack cheat = circles.helper().getCheatItemStack(circle);
        assertSame(ModBlocks.mahoujinBlockItem, cheat.getItem());
        assertFalse(cheat.has(DataComponents.CUSTOM_DATA));

        // A fresh extractor records each draw call, so the first recorded item is the one the
        // renderer drew for this circle.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        circles.renderer().render(graphics, circle);
        ItemStack drawn = graphics.items.getFirst().stack();
        assertSame(ModBlocks.mahoujinBlockItem, drawn.getItem());
        // The rendered stack must carry exactly this tag: the catalyst names as a string list, in
        // order, and the cloth flag false; any extra key would fail the equality.
        CompoundTag expected = new CompoundTag();
        ListTag catalysts = new ListTag();
        List.of(DIAMOND, DIAMOND, EMERALD).forEach(c -> catalysts.add(StringTag.valueOf(c)));
        expected.put("MahouJeiCatalysts", catalysts);
        expected.putBoolean("MahouJeiCloth", false);
        assertEquals(expected, drawn.get(DataComponents.CUSTOM_DATA).tag());
        assertEquals(List.of("block.mahoutsukai.power_consolidation_mahoujin"),
                circles.renderer().getTooltip(circle, TooltipFlag.NORMAL).stream().map(Component::getString).toList());

        // Encoding then decoding must give back an equal ingredient.
        var json = circles.codec().encodeStart(JsonOps.INSTANCE, circle).getOrThrow();
        assertEquals(circle, circles.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
        // Dropping the cloth field must make parsing fail, so cloth is required and has no
        // default.
        json.getAsJsonObject().remove("cloth");
        assertTrue(circles.codec().parse(JsonOps.INSTANCE, json).isError());
    }

    @Test
    void entityIngredientsAreNamedAndDrawnByKindWithTheirCodec() {
        JeiRunner jei = jei();
        JeiRunner.Ingredients<EntityJeiIngredient> entities = jei.ingredients(MahouJeiPlugin.ENTITY_INGREDIENT);
        // No entity ingredients are registered up front; the three checked below are taken from
        // the special scroll recipes that hold them.
        assertEquals(List.of(), entities.all());
        EntityJeiIngredient villager = ((MorganJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/morgan")).killableEntities().getFirst();
        EntityJeiIngredient breath = ((ClarentJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/clarent")).dragonBreath();
        EntityJeiIngredient lightning = ((EmrysJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/emrys")).lightning();

        // One expectation per entity kind: its uid, translation key and the item drawn as its
        // icon.
        record Expect(EntityJeiIngredient ingredient, String id, String name, Item icon) {
        }
        for (Expect e : List.of(new Expect(villager, "entity/minecraft/villager", "entity.minecraft.villager", Items.VILLAGER_SPAWN_EGG),
                new Expect(breath, "entity/dragon_breath", "item.minecraft.dragon_breath", Items.DRAGON_BREATH),
                new Expect(lightning, "entity/lightning", "entity.minecraft.lightning_bolt", Items.LIGHTNING_ROD))) {
            assertEquals(id(e.id()), entities.helper().getUid(e.ingredient(), UidContext.Ingredient));
            assertEquals(e.name(), entities.helper().getDisplayName(e.ingredient()));
            assertEquals("mahoutsukai", entities.helper().getDisplayModId(e.ingredient()));
            // Entities cannot be given as items, so the cheat stack is empty for every kind.
            assertTrue(entities.helper().getCheatItemStack(e.ingredient()).isEmpty());
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            entities.renderer().render(graphics, e.ingredient());
            // The icon depends on the kind: a spawn egg for the villager, the breath item for
            // dragon breath, a lightning rod for lightning.
            assertSame(e.icon(), graphics.items.getFirst().stack().getItem());
            assertEquals(e.name(), entities.renderer().getTooltip(e.ingredient(), TooltipFlag.NORMAL).getFirst().getString());
            var json = entities.codec().encodeStart(JsonOps.INSTANCE, e.ingredient()).getOrThrow();
            assertEquals(e.ingredient(), entities.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
        }
        // A mob with no spawn egg draws nothing but keeps its name; an unknown kind does not decode.
        EntityJeiIngredient player = new EntityJeiIngredient(id("entity/minecraft/player"), Identifier.withDefaultNamespace("player"), EntityJeiIngredient.Kind.NORMAL);
        // The player has no spawn egg, so rendering records no item while the display name still
        // comes from the entity type.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        entities.renderer().render(graphics, player);
        assertEquals(List.of(), graphics.items);
        assertEquals("entity.minecraft.player", entities.helper().getDisplayName(player));
        // Encodes a real ingredient, then swaps its kind for a name the Kind enum lacks, so
        // decoding has to fail on that field alone.
        JsonObject json = entities.codec().encodeStart(JsonOps.INSTANCE, player).getOrThrow().getAsJsonObject();
        json.addProperty("kind", "THUNDER");
        assertTrue(entities.codec().parse(JsonOps.INSTANCE, json).isError());
    }

    @Test
    void threeCategoriesWithTitlesIconsAndStations() throws Exception {
        JeiRunner jei = jei();
        // Order matters: the key set is copied in the map's iteration order, which must be
        // mahoujin, scrolls, weapons.
        assertEquals(List.of(id("mahoujin"), id("scrolls"), id("weapons")), List.copyOf(jei.categories.keySet()));
        JsonObject lang;
        // Reads the English lang file from the test classpath; each category title's string must
        // be a key in it.
        try (var in = getClass().getClassLoader().getResourceAsStream("assets/mahoutsukai/lang/en_us.json")) {
            lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<Item> icons = new ArrayList<>();
        for (IRecipeCategory<?> category : jei.categories.values()) {
            assertTrue(lang.has(category.getTitle().getString()), category.getTitle().getString());
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            // Draws each icon at the origin and keeps the first item drawn, collected in category
            // order for the comparison below.
            category.getIcon().draw(graphics, 0, 0);
            icons.add(graphics.items.getFirst().stack().getItem());
        }
        assertEquals(items(ModBlocks.mahoujinBlockItem, ModItems.boundaryAlarmScroll.get(), ModItems.theripper.get()), icons);
        // Catalysts per category: the circle block for circles and cloth-circle scrolls, the
        // boundary alarm scroll for weapons.
        assertEquals(items(ModBlocks.mahoujinBlockItem), items(jei.catalysts.get(id("mahoujin"))));
        assertEquals(items(ModBlocks.mahoujinBlockItem), items(jei.catalysts.get(id("scrolls"))));
        assertEquals(items(ModItems.boundaryAlarmScroll.get()), items(jei.catalysts.get(id("weapons"))));
    }

    @Test
    void recipesForEachCircleScrollWeaponAndTheFiveSpecials() {
        JeiRunner jei = jei();
        // The circle category holds exactly one recipe, checked on the next line; getFirst alone
        // would pass with more.
        MahouCircleJeiRecipe circle = (MahouCircleJeiRecipe) jei.recipes.get(id("mahoujin")).getFirst();
        assertEquals(1, jei.recipes.get(id("mahoujin")).size());
        assertEquals(id("mahoujin/power_consolidation_mahoujin"), circle.id());
        assertEquals(items(ModItems.powderedDiamond.get(), ModItems.powderedDiamond.get(), ModItems.powderedEmerald.get()), items(circle.catalysts()));
        // The recipe's circle must equal the registered ingredient, so the two carry the same
        // catalysts and cloth flag.
        assertEquals(jei.ingredients(MahouJeiPlugin.MAHOUJIN_INGREDIENT).all().getFirst(), circle.mahoujin());

        // Every cloth circle gives its scroll, under the scroll's id, with the cloth variant of its mahoujin.
        List<Item> scrolls = new ArrayList<>();
        // The scroll category also holds the special recipes; only the scroll-from-circle ones are
        // checked inside this loop.
        for (Object r : jei.recipes.get(id("scrolls"))) {
            if (r instanceof ScrollFromMahoujinJeiRecipe s) {
                Item scroll = s.output().getItem();
                scrolls.add(scroll);
                assertEquals(id("scrolls/" + BuiltInRegistries.ITEM.getKey(scroll).getPath()), s.id());
                assertTrue(s.mahoujin().cloth());
                // Cloth variants take the block's path plus "_cloth", so for example the block
                // path "x" gives id mahoujin/x_cloth.
                assertEquals(id("mahoujin/" + s.mahoujin().blockId().getPath() + "_cloth"), s.mahoujin().id());
                assertEquals(3, s.catalysts().size());
            }
        }
        // The set of produced scrolls must equal the scrolls that CirclesTest maps to the circles.
        assertEquals(CirclesTest.scrollOfEachCircle().values().stream().map(Supplier::get).collect(Collectors.toSet()), java.util.Set.copyOf(scrolls));
        assertEquals(19, scrolls.size());

        // Each weapon recipe becomes "recipe path<scroll item path", and the list keeps
        // registration order.
        List<String> weapons = jei.recipes.get(id("weapons")).stream().map(r -> (MahouWeaponJeiRecipe) r)
                .map(w -> w.id().getPath() + "<" + BuiltInRegistries.ITEM.getKey(w.scroll().getItem()).getPath()).toList();
        assertEquals(List.of("weapons/theripper<presence_concealment_scroll", "weapons/treasury_projection_gauntlet<treasury_projection_scroll",
                "weapons/spatial_staff<spatial_disorientation_scroll", "weapons/explosion_staff<explosion_staff_scroll",
                "weapons/proximity_projection_keys<proximity_projection_scroll", "weapons/rule_breaker<probability_alter_scroll",
                "weapons/weapon_shooter_bow<weapon_shooter_scroll"), weapons);

        // The six vanilla swords, which match the swords tag as restore binds it.
        List<Item> swords = items(Items.WOODEN_SWORD, Items.STONE_SWORD, Items.IRON_SWORD, Items.GOLDEN_SWORD, Items.DIAMOND_SWORD, Items.NETHERITE_SWORD);
        CaliburnJeiRecipe caliburn = (CaliburnJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/caliburn");
        assertEquals(swords, items(caliburn.swords()));
        assertEquals(circle.mahoujin(), caliburn.powerConsolidation());
        assertEquals(items(Items.ENCHANTED_BOOK, ModItems.caliburn.get()), items(List.of(caliburn.enchantedBook(), caliburn.output())));
        MorganJeiRecipe morgan = (MorganJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/morgan");
        assertEquals(items(ModItems.caliburn.get(), ModItems.morgan.get()), items(List.of(morgan.caliburn(), morgan.output())));
        assertEquals(List.of(id("entity/minecraft/villager")), morgan.killableEntities().stream().map(EntityJeiIngredient::id).toList());
        ReplicaJeiRecipe replica = (ReplicaJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/replica");
        assertEquals(items(ModItems.strengtheningScroll.get(), Items.SHIELD, ModItems.damageExchangeScroll.get(),
                ModItems.immunityExchangeScroll.get(), ModItems.deathCollectionEyesScroll.get()), items(replica.inputs()));
        assertSame(ModItems.replica.get(), replica.output().getItem());
        ClarentJeiRecipe clarent = (ClarentJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/clarent");
        assertEquals(swords, items(clarent.swords()));
        assertEquals(items(ModItems.strengtheningScroll.get(), ModItems.clarent.get()), items(List.of(clarent.strengtheningScroll(), clarent.output())));
        assertEquals(EntityJeiIngredient.Kind.DRAGON_BREATH, clarent.dragonBreath().kind());
        EmrysJeiRecipe emrys = (EmrysJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/emrys");
        assertEquals(items(ModItems.strengtheningScroll.get(), Items.STICK, ModItems.emrysStaff.get()),
                items(List.of(emrys.strengtheningScroll(), emrys.stick(), emrys.output())));
        assertEquals(EntityJeiIngredient.Kind.LIGHTNING, emrys.lightning().kind());
        // The total of 24 is the 19 cloth-circle scroll recipes plus the five specials checked
        // above: Caliburn, Morgan, Replica, Clarent and Emrys.
        assertEquals(24, jei.recipes.get(id("scrolls")).size());
    }

    @Test
    void morganShowsTheWhitelistedEntityTypesThatExistElseTheVillager() {
        // A valid id that names an entity type, a string that is no id, and a valid id with no
        // entity type: only the player is shown.
        MTConfig.MORGAN_TRANSFORM_ENTITY_WHITELIST = List.of("minecraft:player", "Not An Id", "minecraft:no_such_mob");
        MorganJeiRecipe morgan = (MorganJeiRecipe) recipe(jei(), MahouJeiPlugin.SCROLL_RECIPES, "special/morgan");
        assertEquals(List.of(id("entity/minecraft/player")), morgan.killableEntities().stream().map(EntityJeiIngredient::id).toList());
        assertEquals(Identifier.withDefaultNamespace("player"), morgan.killableEntities().getFirst().entityTypeId());

        // When no whitelisted entry names an existing type, the recipe falls back to the villager.
        MTConfig.MORGAN_TRANSFORM_ENTITY_WHITELIST = List.of("minecraft:no_such_mob");
        morgan = (MorganJeiRecipe) recipe(jei(), MahouJeiPlugin.SCROLL_RECIPES, "special/morgan");
        assertEquals(List.of(id("entity/minecraft/villager")), morgan.killableEntities().stream().map(EntityJeiIngredient::id).toList());
    }

    @Test
    void swordSlotsKeepTheAllowedSwordsOfTheTagElseADiamondSword() {
        GameHost.start(MahouTsukaiMod.class);
        // The mod's own weapons are neither consolidated into Caliburn nor turned into Clarent.
        BuiltInRegistries.ITEM.bindTag(ItemTags.SWORDS, List.of(Items.IRON_SWORD, ModItems.clarent.get()));
        // A new run is needed because the recipes read the tag while the plugin registers them.
        JeiRunner jei = JeiRunner.run(MahouTsukaiMod.class);
        assertEquals(items(Items.IRON_SWORD), items(((CaliburnJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/caliburn")).swords()));
        assertEquals(items(Items.IRON_SWORD), items(((ClarentJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/clarent")).swords()));
        // These two checks show the rules the sword filter relies on: a stick is not allowed into
        // power consolidation, and an empty stack counts as blacklisted for Clarent.
        assertFalse(PowerConsolidationSpellEffect.isItemAllowed(new ItemStack(Items.STICK), null));
        assertTrue(ClarentEffect.blacklisted(ItemStack.EMPTY, null));

        // With the tag empty, both recipes fall back to a single diamond sword instead of showing
        // an empty slot.
        BuiltInRegistries.ITEM.bindTag(ItemTags.SWORDS, List.of());
        assertFalse(Utils.getItemsFromTag(ItemTags.SWORDS).iterator().hasNext());
        jei = JeiRunner.run(MahouTsukaiMod.class);
        assertEquals(items(Items.DIAMOND_SWORD), items(((CaliburnJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/caliburn")).swords()));
        assertEquals(items(Items.DIAMOND_SWORD), items(((ClarentJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/clarent")).swords()));
    }

    @Test
    void registrarEntriesThePluginCannotShowAreSkippedWithAWarningAndAnUnknownCatalystFails() {
        GameHost.start(MahouTsukaiMod.class);
        // Builds registrar keys from catalyst lists; the power consolidation key is the one
        // already registered, the other two are added below.
        UnorderedList consolidation = MahoujinRecipeRegistrar.makeRecipe(DIAMOND, DIAMOND, EMERALD);
        UnorderedList plain = MahoujinRecipeRegistrar.makeRecipe(EMERALD, EMERALD, EMERALD);
        UnorderedList unknown = MahoujinRecipeRegistrar.makeRecipe("powdered_nothing", DIAMOND, DIAMOND);
        // Keeps the real error stream so the finally block can restore it whatever the test
        // throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            // On cloth, a circle whose tile gives no scroll, and a block that is no one-use circle, are left out with a warning.
            MahoujinRecipeRegistrar.needsCloth.put(consolidation, true);
            MahoujinRecipeRegistrar.recipes.put(plain, ModBlocks.mahoujin.get());
            MahoujinRecipeRegistrar.needsCloth.put(plain, true);
            // Autoflushing UTF-8 capture of the warnings the plugin prints while registering.
            System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
            JeiRunner jei = JeiRunner.run(MahouTsukaiMod.class);
            // With the consolidation circle now marked as cloth, the circle category has no recipe
            // at all.
            assertEquals(List.of(), jei.recipes.get(id("mahoujin")));
            // Still 24, so both added cloth entries were skipped and no other recipe was lost.
            assertEquals(24, jei.recipes.get(id("scrolls")).size());
            String warnings = log.toString(StandardCharsets.UTF_8);
            assertTrue(warnings.contains("JEI skipped scroll recipe for mahoutsukai:power_consolidation_mahoujin because its tile does not implement ScrollGiver"), warnings);
            assertTrue(warnings.contains("JEI skipped scroll recipe for mahoutsukai:mahoujin because it is not a single-use Mahoujin"), warnings);
            // The Caliburn recipe shows the consolidation circle, so it stays an ingredient.
            assertEquals(List.of(id("mahoujin/power_consolidation_mahoujin")),
                    jei.ingredients(MahouJeiPlugin.MAHOUJIN_INGREDIENT).all().stream().map(MahoujinJeiIngredient::id).toList());

            // A catalyst with no item stops the registration.
            MahoujinRecipeRegistrar.recipes.put(unknown, ModBlocks.mahoujin.get());
            // Registration stops on the first catalyst name that has no item, and the message
            // names that catalyst.
            IllegalStateException e = assertThrows(IllegalStateException.class, () -> JeiRunner.run(MahouTsukaiMod.class));
            assertEquals("Unknown Mahoujin catalyst: powdered_nothing", e.getMessage());
        } finally {
            // Undoes every change in reverse roles: restores the stream, sets the consolidation
            // circle back to no cloth, and removes the added entries.
            System.setErr(err);
            MahoujinRecipeRegistrar.needsCloth.put(consolidation, false);
            MahoujinRecipeRegistrar.recipes.remove(plain);
            MahoujinRecipeRegistrar.needsCloth.remove(plain);
            MahoujinRecipeRegistrar.recipes.remove(unknown);
        }
    }

    @Test
    void eachScrollKindPlacesItsSlotsArrowsAndText() {
        JeiRunner jei = jei();
        // A cloth-circle scroll recipe: cloth, circle, three catalysts, the shown cloth circle,
        // then the scroll.
        ScrollFromMahoujinJeiRecipe strengthening = (ScrollFromMahoujinJeiRecipe) recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "scrolls/strengthening_scroll");
        JeiRunner.Layout normal = jei.show(MahouJeiPlugin.SCROLL_RECIPES, strengthening);
        // Columns are 58 apart and each arrow sits 26 to the right of the column before it, for
        // example slot 0 at x 0, arrow at 26, next slot at 58; the three catalysts stack 26 apart
        // at x 116.
        assertEquals("in 0,26; in 58,26; in 116,0; in 116,26; in 116,52; show 174,26; out 232,26 | arrow 26,26; arrow 84,26; arrow 142,26; arrow 200,26",
                describe(normal));
        assertEquals(items(ModBlocks.spellClothBlockItem, ModBlocks.mahoujinBlockItem), items(List.of(normal.slots().get(0).contents.getFirst(), normal.slots().get(1).contents.getFirst())));
        // Slot 5 is the display-only slot and holds the recipe's cloth circle ingredient.
        assertEquals(List.of(strengthening.mahoujin()), normal.slots().get(5).contents);

        JeiRunner.Layout caliburn = jei.show(MahouJeiPlugin.SCROLL_RECIPES, recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/caliburn"));
        assertEquals("in 0,0; in 0,26; in 0,52; out 58,26 | arrow 26,26", describe(caliburn));
        // The first Caliburn slot cycles through all six tagged swords.
        assertEquals(6, caliburn.slots().getFirst().contents.size());
        assertInstanceOf(MahoujinJeiIngredient.class, caliburn.slots().get(1).contents.getFirst());
        JeiRunner.Layout morgan = jei.show(MahouJeiPlugin.SCROLL_RECIPES, recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/morgan"));
        assertEquals("in 0,0; in 0,26; out 58,26 | arrow 26,26", describe(morgan));
        assertInstanceOf(EntityJeiIngredient.class, morgan.slots().get(1).contents.getFirst());
        // Replica's four stacked inputs span y 0 to 78, so the output and second arrow sit midway
        // at y 39.
        assertEquals("in 0,0; in 58,0; in 58,26; in 58,52; in 58,78; out 116,39 | arrow 26,0; arrow 84,39",
                describe(jei.show(MahouJeiPlugin.SCROLL_RECIPES, recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/replica"))));
        JeiRunner.Layout clarent = jei.show(MahouJeiPlugin.SCROLL_RECIPES, recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/clarent"));
        // Clarent's output sits at y 13, midway between its two stacked inputs at 0 and 26, and a
        // text widget is placed below the slots.
        assertEquals("in 0,0; in 58,0; in 58,26; out 116,13 | arrow 26,0; arrow 84,13; text 4,78", describe(clarent));
        JeiRunner.Widget text = clarent.widgets().get(2);
        assertEquals("Right-click with a strengthened sword while standing in dragon's breath", text.text.getString());
        // The text widget's size is asserted along with its string.
        assertEquals(List.of(242, 38), List.of(text.width, text.height));
        // Emrys uses the same slot layout as Clarent but has no text widget.
        assertEquals("in 0,0; in 58,0; in 58,26; out 116,13 | arrow 26,0; arrow 84,13",
                describe(jei.show(MahouJeiPlugin.SCROLL_RECIPES, recipe(jei, MahouJeiPlugin.SCROLL_RECIPES, "special/emrys"))));
    }

    @Test
    void weaponAndCircleCategoriesLeadFromInputsByAnArrowToTheOutput() {
        JeiRunner jei = jei();
        // Recipe lookup works the same for the weapon type, with no cast needed at the call site.
        MahouWeaponJeiRecipe ripper = recipe(jei, MahouJeiPlugin.WEAPON_RECIPES, "weapons/theripper");
        JeiRunner.Layout weapon = jei.show(MahouJeiPlugin.WEAPON_RECIPES, ripper);
        // One scroll in, one weapon out, with the arrow between them.
        assertEquals("in 0,26; out 58,26 | arrow 26,26", describe(weapon));
        assertEquals(items(ModItems.presenceConcealmentScroll.get(), ModItems.theripper.get()),
                items(List.of(weapon.slots().get(0).contents.getFirst(), weapon.slots().get(1).contents.getFirst())));

        MahouCircleJeiRecipe circle = recipe(jei, MahouJeiPlugin.MAHOUJIN_RECIPES, "mahoujin/power_consolidation_mahoujin");
        JeiRunner.Layout layout = jei.show(MahouJeiPlugin.MAHOUJIN_RECIPES, circle);
        assertEquals("in 0,0; in 0,26; in 0,52; out 58,26 | arrow 26,26", describe(layout));
        // Slot 3 is the output, and it holds the circle ingredient rather than an item stack.
        assertEquals(List.of(circle.mahoujin()), layout.slots().get(3).contents);
    }
}
