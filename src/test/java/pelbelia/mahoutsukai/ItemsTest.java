/*
 * Checks that starting the mod puts its items, blocks, block entities, menu, creative tab and
 * recipe serializer into the game registries. It then exercises the tab contents, the book-cloning
 * recipe and the mystic code menu. Registration is checked by reflecting over public static fields
 * of the mod's holder classes, comparing them with registry lookups and counting entries in the
 * mahoutsukai namespace. The recipe is checked both as written by the data run and after a
 * stream-codec round trip. The menu is checked through a server player, with the client's open
 * container expected to mirror it.
 */
package pelbelia.mahoutsukai;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import host.GameHost;
import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.transfer.item.ResourceHandlerSlot;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.containers.ModContainers;
import pelbelia.mahoutsukai.containers.MysticCodeInventory;
import pelbelia.mahoutsukai.creativetabs.ModTabs;
import pelbelia.mahoutsukai.datacomponents.fiction.FictionMahou;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.item.william.WilliamCloningRecipe;
import pelbelia.mahoutsukai.tile.ModTileEntities;
import pelbelia.mahoutsukai.util.Utils;

/** The mod's registered items, blocks, block entities, menu, tab and recipe, as the start joins them. */
class ItemsTest {
    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("mahoutsukai", path);
    }

    /**
     * Counts ids in the mahoutsukai namespace; for example minecraft:stone and mahoutsukai:dagger
     * give 1.
     */
    static long ours(Iterable<Identifier> ids) {
        long n = 0;
        for (Identifier i : ids) {
            n += i.getNamespace().equals("mahoutsukai") ? 1 : 0;
        }
        return n;
    }

    @Test
    void everyEntryIsRegisteredUnderItsIdWhenTheHostStartsTheMod() throws ReflectiveOperationException {
        GameHost.start(MahouTsukaiMod.class);
        int holders = 0, plain = 0;
        // getFields returns only public fields. get(null) reads them as static fields and would
        // throw NullPointerException on an instance field.
        for (Field f : ModItems.class.getFields()) {
            Object value = f.get(null);
            // A deferred entry must resolve to the very instance the registry holds under its id.
            // A plain Item field must be registered under an id equal to the field name exactly.
            if (value instanceof DeferredHolder<?, ?> h) {
                holders++;
                assertSame(h.get(), BuiltInRegistries.ITEM.getValue(h.getId()), f.getName());
            } else if (value instanceof Item item) {
                plain++;
                assertEquals(id(f.getName()), BuiltInRegistries.ITEM.getKey(item));
            }
        }
        // ModItems has 82 such fields, 2 of them plain Items. The namespace holds 84 items, two
        // more than these fields, and the mahoujin block item from ModBlocks is checked next as
        // registered under it.
        assertEquals(82, holders + plain);
        assertEquals(2, plain);
        assertEquals(84, ours(BuiltInRegistries.ITEM.keySet()));
        assertSame(ModBlocks.mahoujinBlockItem, BuiltInRegistries.ITEM.getValue(id("mahoujin")));
        assertSame(ModBlocks.spellCloth.get(), ModBlocks.spellClothBlockItem.getBlock());
        assertEquals(25, ours(BuiltInRegistries.BLOCK.keySet()));
        assertEquals(22, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        // Pairs each block entity type with the ModBlocks field of the same name. getField throws
        // if there is none, which fails the test, and the type must accept that block's default
        // state.
        for (Field f : ModTileEntities.class.getFields()) {
            if (f.get(null) instanceof DeferredHolder<?, ?> type) {
                Block block = (Block) ((DeferredHolder<?, ?>) ModBlocks.class.getField(f.getName()).get(null)).get();
                assertTrue(((BlockEntityType<?>) type.get()).isValid(block.defaultBlockState()), f.getName());
            }
        }
        assertSame(ModContainers.MYSTIC_CODE.get(), BuiltInRegistries.MENU.getValue(id("mystic_code_inventory")));
        assertSame(ModTabs.MAHOU_TAB.get(), BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("mahoutsukai_tab")));
        assertSame(MahouRecipes.WILLIAM_CLONING_RECIPE.get(), BuiltInRegistries.RECIPE_SERIALIZER.getValue(id("william_bookcloning")));
    }

    @Test
    void theCreativeTabListsTheModsItemsInOrderInItsOwnTabOnly() {
        GameHost.start(MahouTsukaiMod.class);
        CreativeModeTab tab = ModTabs.MAHOU_TAB.get();
        // buildContents fills the display list before it is read.
        tab.buildContents();
        List<ItemStack> items = tab.getDisplayItems();
        // Order is pinned by index: guidebook first, dagger third and also the icon, and the
        // selective displacement scroll last at 81. Indices 14 and 15 are both william books,
        // styled 4000 and -4000.
        assertEquals(82, items.size());
        assertSame(ModItems.guidebook.get(), items.get(0).getItem());
        assertSame(ModItems.dagger.get(), items.get(2).getItem());
        assertSame(ModItems.dagger.get(), tab.getIconItem().getItem());
        assertSame(ModItems.selectiveDisplacementScroll.get(), items.get(81).getItem());
        ItemStack will = items.get(14), rlyeh = items.get(15);
        assertSame(ModItems.william, will.getItem());
        assertEquals(new FictionMahou(4000, 1), Utils.getFictionMahou(will));
        assertSame(ModItems.william, rlyeh.getItem());
        assertEquals(new FictionMahou(-4000, 1), Utils.getFictionMahou(rlyeh));

        // A tab built without any of the mod's setup holds nothing, showing the mod adds its items
        // only to its own tab.
        CreativeModeTab other = CreativeModeTab.builder().build();
        other.buildContents();
        assertTrue(other.getDisplayItems().isEmpty());
    }

    @Test
    void theDataRunWritesTheCloningRecipeWhichCopiesAWilliamBook(@TempDir Path out) throws Exception {
        GameHost.start(MahouTsukaiMod.class);
        // The data run writes generated files under the temp directory. The recipe must be at this
        // path and have the type mahoutsukai:william_bookcloning.
        ModLoader.runData(out);
        JsonElement json = JsonParser.parseString(Files.readString(out.resolve("data/mahoutsukai/recipe/william_book_cloning.json")));
        assertEquals("mahoutsukai:william_bookcloning", json.getAsJsonObject().get("type").getAsString());
        WilliamCloningRecipe recipe = (WilliamCloningRecipe) Recipe.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
        assertSame(BuiltInRegistries.RECIPE_SERIALIZER.getValue(id("william_bookcloning")), recipe.getSerializer());

        ItemStack book = new ItemStack(ModItems.william);
        Utils.getFictionMahou(book).setStyle(-4000);
        // The 2x2 grid reads row by row: blank book, william book styled -4000, empty, blank book.
        CraftingInput grid = CraftingInput.of(2, 2, List.of(new ItemStack(Items.BOOK), book, ItemStack.EMPTY, new ItemStack(Items.BOOK)));
        assertTrue(recipe.matches(grid, null));
        // Two blank books give a stack of two copies whose FictionMahou is (-4000, 0). That
        // FictionMahou must be a separate instance from the source book's.
        ItemStack copies = recipe.assemble(grid, RegistryAccess.EMPTY);
        assertSame(ModItems.william, copies.getItem());
        assertEquals(2, copies.getCount());
        assertEquals(new FictionMahou(-4000, 0), Utils.getFictionMahou(copies));
        assertNotSame(Utils.getFictionMahou(book), Utils.getFictionMahou(copies));
        // In the remaining items, the william book comes back in slot 1, while slot 0's blank book
        // is consumed and leaves an empty stack.
        assertSame(ModItems.william, recipe.getRemainingItems(grid).get(1).getItem());
        assertTrue(recipe.getRemainingItems(grid).get(0).isEmpty());
    }

    @Test
    void cloningNeedsExactlyOneWilliamBookAndOnlyBlankBooks() {
        GameHost.start(MahouTsukaiMod.class);
        RecipeSerializer<WilliamCloningRecipe> serializer = MahouRecipes.WILLIAM_CLONING_RECIPE.get();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        // The recipe round-trips through the serializer's stream codec first, so the rules below
        // are checked on a decoded recipe.
        serializer.streamCodec().encode(buf, new WilliamCloningRecipe());
        WilliamCloningRecipe recipe = serializer.streamCodec().decode(buf);
        ItemStack william = new ItemStack(ModItems.william), blank = new ItemStack(Items.BOOK);
        // Each grid breaks one rule: a william book with no blank, blanks with no william book,
        // two william books, or a foreign item (dagger). Assembling from a grid that does not
        // match returns an empty stack.
        assertFalse(recipe.matches(CraftingInput.of(1, 1, List.of(william)), null));
        assertFalse(recipe.matches(CraftingInput.of(1, 2, List.of(blank, blank)), null));
        assertFalse(recipe.matches(CraftingInput.of(1, 3, List.of(william, william.copy(), blank)), null));
        assertFalse(recipe.matches(CraftingInput.of(1, 3, List.of(william, blank, new ItemStack(ModItems.dagger.get()))), null));
        assertTrue(recipe.assemble(CraftingInput.of(1, 1, List.of(william)), RegistryAccess.EMPTY).isEmpty());
    }

    @Test
    void theMysticCodeMenuKeepsOnlySpellScrollsOnTheStack() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Mage");
        ItemStack code = new ItemStack(ModItems.mysticCode.get());
        // The client inventory gets its own mystic code in slot 0. The three test items go into
        // inventory indices 9 to 11, the first row of the main inventory.
        player.getInventory().setItem(0, code);
        host.client.player.getInventory().setItem(0, new ItemStack(ModItems.mysticCode.get()));
        player.getInventory().setItem(9, new ItemStack(ModItems.geasScroll.get()));
        player.getInventory().setItem(10, new ItemStack(ModItems.powderedGold.get()));
        player.getInventory().setItem(11, new ItemStack(ModItems.gandrScroll.get()));

        code.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        MysticCodeInventory menu = (MysticCodeInventory) player.containerMenu;
        // Menu layout: 3 code slots at x 44, 80 and 116 (44 + 36 * i), then 27 main inventory
        // slots starting at inventory index 9, then 9 hotbar slots starting at index 0 (menu slot
        // 30). The client's open menu must have the same 39 slots.
        assertEquals(3 + 27 + 9, menu.slots.size());
        for (int i = 0; i < 3; i++) {
            assertInstanceOf(ResourceHandlerSlot.class, menu.slots.get(i));
            assertEquals(44 + 36 * i, menu.slots.get(i).x);
        }
        assertSame(player.getInventory(), menu.slots.get(3).container);
        assertEquals(9, menu.slots.get(3).getContainerSlot());
        assertEquals(0, menu.slots.get(30).getContainerSlot());
        assertEquals(39, host.client.player.containerMenu.slots.size());

        // Shift-clicks: the gold powder stays, the scrolls fill the empty code slots in order.
        assertTrue(menu.quickMoveStack(player, 4).isEmpty());
        assertSame(ModItems.powderedGold.get(), player.getInventory().getItem(10).getItem());
        menu.quickMoveStack(player, 3);
        menu.quickMoveStack(player, 5);
        assertTrue(player.getInventory().getItem(9).isEmpty());
        // Slot 0, now holding the geas scroll, refuses a projection scroll. Slot 2, still empty,
        // accepts one but refuses gold powder.
        assertFalse(menu.slots.get(0).mayPlace(new ItemStack(ModItems.projectionScroll.get())));
        assertFalse(menu.slots.get(2).mayPlace(new ItemStack(ModItems.powderedGold.get())));
        assertTrue(menu.slots.get(2).mayPlace(new ItemStack(ModItems.projectionScroll.get())));
        // The moved scrolls are stored on the code stack itself in the vanilla CONTAINER
        // component, in code-slot order.
        ItemContainerContents kept = code.get(DataComponents.CONTAINER);
        assertSame(ModItems.geasScroll.get(), kept.getStackInSlot(0).getItem());
        assertSame(ModItems.gandrScroll.get(), kept.getStackInSlot(1).getItem());
        // Only after one tick is the mod's mystic code component expected to name the second
        // slot's item "gandr_scroll".
        host.tick(1);
        assertEquals("gandr_scroll", code.get(pelbelia.mahoutsukai.datacomponents.DataComponents.MYSTIC_CODE_COMPONENT.get()).getSlot2());

        // Reopening builds a new menu whose slots are filled from the stack's stored contents,
        // with slot 2 still empty.
        code.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        MysticCodeInventory reopened = (MysticCodeInventory) player.containerMenu;
        assertNotSame(menu, reopened);
        assertSame(ModItems.geasScroll.get(), reopened.slots.get(0).getItem().getItem());
        assertSame(ModItems.gandrScroll.get(), reopened.slots.get(1).getItem().getItem());
        assertFalse(reopened.slots.get(2).hasItem());
    }
}
