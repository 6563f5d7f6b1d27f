/*
 * Starts the mod on a GameHost, usually with a joined server player and its client, and drives
 * client-side behaviour through synthetic input and posted events: key mappings, the settings menu
 * and per-spell colour screens, the projector screen, the mystic code inventory screen, murky fog
 * near a power consolidation lake, the reverted effect overlay and downloaded circle textures.
 * Screens are checked through renderFrame, which records the textures, texts, items and fills
 * drawn, and through the server and client state that their packets change. Two static config
 * values are saved at class load and put back after each test. The download test runs a local HTTP
 * server and deletes its cache files when it ends.
 */
package pelbelia.mahoutsukai;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;
import com.sun.net.httpserver.HttpServer;

import host.GameHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnTexture;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.event.RenderBlockScreenEffectEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.settingsmahou.MahouSettings;
import pelbelia.mahoutsukai.dataattachments.settingsmahou.MahouSettings.Spell;
import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.networking.MahoujinProjectorUpdatePacket;
import pelbelia.mahoutsukai.networking.PacketHandler;
import pelbelia.mahoutsukai.networking.SettingsMahouPacket;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.ThreadDownloadImageData;
import pelbelia.mahoutsukai.render.gui.ButtonList;
import pelbelia.mahoutsukai.render.gui.MahoujinProjectorScreen;
import pelbelia.mahoutsukai.render.gui.MysticCodeInventoryGui;
import pelbelia.mahoutsukai.render.gui.PlayerSettingsGUI;
import pelbelia.mahoutsukai.render.gui.SpellSettingGUI;
import pelbelia.mahoutsukai.render.overlay.RenderPowerConsolidation;
import pelbelia.mahoutsukai.tile.MahoujinProjectorTileEntity;
import pelbelia.mahoutsukai.util.ClientImageDownloadUtil;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

/** Key bindings, the settings, projector and mystic-code screens, the reverted overlay, murky fog and texture downloads (the insight overlay: InsightOverlayTest). */
class OverlaysScreensAndKeysTest {
    /**
     * Saved so restore can undo the fog test's lake cycle change.
     */
    static final int CYCLE = MTConfig.POWER_CONSOLIDATION_LAKE_CYCLE;
    /**
     * Saved so restore can undo the download test's caching switches.
     */
    static final boolean CACHE = MTConfig.CACHE_IMAGES;

    @AfterEach
    void restore() {
        MTConfig.POWER_CONSOLIDATION_LAKE_CYCLE = CYCLE;
        MTConfig.CACHE_IMAGES = CACHE;
    }

    /**
     * Button 0 is the left mouse button.
     */
    static void click(Screen screen, int x, int y) {
        screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** Clicks into the box at (x, y), empties it and types text. */
    static void retype(Screen screen, int x, int y, String text) {
        // Clicks two pixels inside the box's corner so the click lands on it and focuses it.
        click(screen, x + 2, y + 2);
        // Thirty-two backspaces clear any existing text up to that length before typing.
        for (int i = 0; i < 32; i++) {
            screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_BACKSPACE, 0, 0));
        }
        // Types by code point, sending one character event each, the way keyboard input arrives.
        text.codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
    }

    static List<DrawnTexture> drawn(GuiGraphicsExtractor graphics, Identifier texture) {
        // Keeps only the draws of one texture, in the order they were made.
        return graphics.textures.stream().filter(t -> t.texture().equals(texture)).toList();
    }

    static void press(int key) {
        // Queues a click on the mapping bound to this key; it takes effect on the next client
        // tick.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key));
    }

    @Test
    void theSevenKeysAreRegisteredUnderTheModsCategoryAndEachPressOpensOrSends() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Keys");
        // Collects only the mappings in the mod's controls category, by name and default key; a
        // duplicate name would make toMap throw.
        Map<String, InputConstants.Key> keys = host.client.keyMappings.stream()
                .filter(k -> k.getCategory().id().equals(Identifier.fromNamespaceAndPath("mahoutsukai", "controls")))
                .collect(Collectors.toMap(KeyMapping::getName, KeyMapping::getDefaultKey));
        InputConstants.Type key = InputConstants.Type.KEYSYM;
        // Seven mappings: six keyboard keys, with fireNobu on the left mouse button.
        assertEquals(Map.of("key.drawMahoujin", key.getOrCreate(GLFW.GLFW_KEY_M), "key.changeMysticCode", key.getOrCreate(GLFW.GLFW_KEY_Y),
                "key.settingsGUI", key.getOrCreate(GLFW.GLFW_KEY_PERIOD), "key.selectiveDisplacement", key.getOrCreate(GLFW.GLFW_KEY_H),
                "key.gunUp", key.getOrCreate(GLFW.GLFW_KEY_UP), "key.gunDown", key.getOrCreate(GLFW.GLFW_KEY_DOWN),
                "key.fireNobu", InputConstants.Type.MOUSE.getOrCreate(GLFW.GLFW_MOUSE_BUTTON_LEFT)), keys);

        press(GLFW.GLFW_KEY_PERIOD);
        // Nothing opens on the press itself, only after the following tick.
        assertNull(host.client.screen, "a press acts on the next client tick");
        host.tick(1);
        assertInstanceOf(PlayerSettingsGUI.class, host.client.screen);

        ItemStack code = new ItemStack(ModItems.mysticCode.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, code);
        press(GLFW.GLFW_KEY_Y);
        // Both queued presses are handled in one tick, so the code's slot ends at 2.
        press(GLFW.GLFW_KEY_Y);
        host.tick(1);
        assertEquals(2, code.get(DataComponents.MYSTIC_CODE_COMPONENT.get()).getSlot());

        // Displacement goes beside the face looked at; looking at nothing sends nothing.
        player.setPos(0.5, 64, 0.5);
        host.client.player.setPos(0.5, 64, 0.5);
        press(GLFW.GLFW_KEY_H);
        host.tick(1);
        // Nothing is in line of sight yet, so no packet is sent and the player stays put.
        assertEquals(0.5, player.getZ());
        // Dirt five blocks ahead at head height gives the look a block face to hit.
        host.server.overworld().setBlockAndUpdate(new BlockPos(0, 65, 5), Blocks.DIRT.defaultBlockState());
        press(GLFW.GLFW_KEY_H);
        host.tick(1);
        // The player lands centred on the block just before the hit face: x 0.5, y 65, z 4.5.
        assertEquals(List.of(0.5, 65.0, 4.5), List.of(player.getX(), player.getY(), player.getZ()));
    }

    @Test
    void theSettingsMenuListsTheSpellsScrollsAndKeepsAChangedColourInThePlayersSettings() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Settings");
        MahouSettings kept = player.getData(DataAttachments.SETTINGS_ATTACHMENTS);
        // Sets both NOBU colours on the server copy, which is then sent to the client so the
        // screen opens with them.
        kept.setPrimaryColor(Spell.NOBU, 0x112233);
        kept.setSecondaryColor(Spell.NOBU, 0x445566);
        PacketHandler.sendTo(player, new SettingsMahouPacket(kept.save()));

        host.client.setScreen(new PlayerSettingsGUI(host.client.level, host.client.player.getUUID()));
        Screen menu = host.client.screen;
        ButtonList list = (ButtonList) menu.children().getFirst();
        // Fifteen rows, one per listed spell or scroll.
        assertEquals(15, list.children().size());
        GuiGraphicsExtractor frame = host.client.renderFrame(0, 0);
        // Only eight of the fifteen rows are drawn, those that fit between y 30 and 24 pixels
        // above the bottom.
        assertEquals(8, drawn(frame, Identifier.withDefaultNamespace("widget/button")).size(), "the rows that fit from y 30 to 24 above the bottom");
        assertEquals("mahoutsukai.settings.rho_aias", frame.texts.getFirst().text());

        assertTrue(menu.mouseScrolled(200, 100, 0, -1));
        // Rows are 24 high, so one notch scrolls 12.
        assertEquals(12, list.scrollAmount(), "half a row a notch");
        assertTrue(menu.mouseScrolled(200, 100, 0, -100));
        // A large scroll is clamped at the list's maximum rather than overshooting.
        assertEquals(list.maxScrollAmount(), list.scrollAmount());
        frame = host.client.renderFrame(0, 0);
        assertEquals("mahoutsukai.settings.rlyeh_magic", frame.texts.getLast().text());
        GuiGraphicsExtractor.DrawnText nobu = frame.texts.stream().filter(t -> t.text().equals("mahoutsukai.settings.nobu")).findFirst().orElseThrow();
        // Clicks inside the NOBU row at the position it was drawn after scrolling, which opens
        // that spell's screen.
        click(menu, nobu.x() + 2, nobu.y() + 2);

        Screen nobuScreen = host.client.screen;
        assertInstanceOf(SpellSettingGUI.class, nobuScreen);
        // Every child of this screen is an edit box, and the colours show as six hex digits
        // without a prefix.
        List<String> values = nobuScreen.children().stream().map(w -> ((EditBox) w).getValue()).toList();
        assertEquals(List.of("112233", "445566"), values);
        EditBox primary = (EditBox) nobuScreen.children().getFirst();
        // Typing a valid colour sends it at once: the server copy changes, the secondary colour
        // stays, and the client copy is updated too.
        retype(nobuScreen, primary.getX(), primary.getY(), "FF0000");
        assertEquals(0xFF0000, kept.getPrimaryColor(Spell.NOBU));
        assertEquals(0x445566, kept.getSecondaryColor(Spell.NOBU));
        assertEquals(0xFF0000, host.client.player.getData(DataAttachments.SETTINGS_ATTACHMENTS).getPrimaryColor(Spell.NOBU));
        // Text that is no colour is not sent.
        nobuScreen.charTyped(new CharacterEvent('Z', 0));
        assertEquals(0xFF0000, kept.getPrimaryColor(Spell.NOBU));

        // Only the two-coloured spells get a second box.
        SpellSettingGUI rhoAias = new SpellSettingGUI(() -> "Rho Aias", host.client.font, Spell.RHO_AIAS).createPrimaryColorSetting();
        host.client.setScreen(rhoAias);
        assertEquals(1, rhoAias.children().size());
        assertEquals("FFFFFF", ((EditBox) rhoAias.children().getFirst()).getValue());
    }

    @Test
    void theProjectorScreenOpensFilledSendsClampedValuesTheTileTakesAndScrolls() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Projectionist");
        ServerLevel level = host.server.overworld();
        BlockPos pos = new BlockPos(3, 64, 3);
        level.setBlockAndUpdate(pos, ModBlocks.mahoujinProjector.get().defaultBlockState());
        // Sets the projector's ints, floats and flags from the client side; the tile then syncs
        // its values back to the client.
        PacketHandler.sendToServer(new MahoujinProjectorUpdatePacket(10, 20, 30, 40, 1.5f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, true, true, pos,
                2, 3, 9f, 10f, 11f, 12f, 13f, 14f, 15f, 16f, false));
        MahoujinProjectorTileEntity server = (MahoujinProjectorTileEntity) level.getBlockEntity(pos);
        MahoujinProjectorTileEntity client = (MahoujinProjectorTileEntity) host.client.level.getBlockEntity(pos);
        assertEquals(server.pv, client.pv);

        // Using the block on the client opens the projector screen filled from the client tile.
        host.client.level.getBlockState(pos).useWithoutItem(host.client.level, host.client.player,
                new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
        Screen screen = host.client.screen;
        assertInstanceOf(MahoujinProjectorScreen.class, screen);
        // Keys each box by its message with the shared translation prefix cut off, for example
        // "rvalue".
        Map<String, EditBox> boxes = screen.children().stream().filter(w -> w instanceof EditBox).map(w -> (EditBox) w)
                .collect(Collectors.toMap(b -> b.getMessage().getString().substring("mahoutsukai.projector.".length()), b -> b));
        assertEquals(22, boxes.size());
        assertEquals("10", boxes.get("rvalue").getValue());
        assertEquals("1.5", boxes.get("xvalue").getValue());
        assertEquals("3", boxes.get("runesvalue").getValue());
        // Int values show as plain integers, while floats use Java's float text, so 16 shows as
        // "16.0" and 1.5 as "1.5".
        assertEquals("16.0", boxes.get("gifspeedvalue").getValue());
        // 427 wide: the 420-wide form is centred, its columns at x 63 and 273, rows 25 apart.
        assertEquals(List.of(63, 4), List.of(boxes.get("rvalue").getX(), boxes.get("rvalue").getY()));

        // 300 is clamped to 255 in the first int; per the asserted lists below, the other three
        // entries end as 0 in two float fields and -1 in the fifth int.
        retype(screen, 63, 4, "300");
        retype(screen, 273, 4, "abc");
        retype(screen, 273, 79, "-5");
        retype(screen, 273, 202, "-7");
        // Child 23 is the show-ring checkbox; clicking it clears its flag, the second of the three
        // booleans.
        Checkbox showRing = (Checkbox) screen.children().get(23);
        click(screen, showRing.getX() + 2, showRing.getY() + 2);
        assertFalse(showRing.selected());
        // Each change was sent and taken by the server tile, and the client tile matches it.
        assertEquals(List.of(255, 20, 30, 40, -1, 3), server.pv.getAllInts());
        assertEquals(List.of(0f, 2f, 3f, 0f), server.pv.getAllFloats().subList(0, 4));
        assertEquals(List.of(true, false, false), server.pv.getAllBools());
        assertEquals(server.pv, client.pv);

        // One notch moves the form up a row; past the last row the wheel is not taken.
        EditBox red = boxes.get("rvalue");
        assertTrue(screen.mouseScrolled(200, 100, 0, -1));
        // One notch moves every box up one 25-pixel row.
        assertEquals(4 - 25, red.getY());
        assertTrue(screen.mouseScrolled(200, 100, 0, -10));
        // Ten notches stop at the largest offset, 88 pixels, which is 324 minus 236.
        assertEquals(4 - (324 - 236), red.getY());
        // At the end of the scroll range the wheel event is not consumed.
        assertFalse(screen.mouseScrolled(200, 100, 0, -1));
        // The scrollbar is found as a fill whose right edge is at x 425.
        assertFalse(host.client.renderFrame(0, 0).fills.stream().filter(f -> f.x2() == 425).toList().isEmpty(), "the scrollbar");
    }

    @Test
    void theMysticCodeScreenShowsTheCodesSlotsAndThePlayersInventoryWithTheTitle() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Magus");
        ItemStack code = new ItemStack(ModItems.mysticCode.get());
        // The code holds an empty first slot and a Gandr scroll in the second.
        code.set(net.minecraft.core.component.DataComponents.CONTAINER,
                ItemContainerContents.fromItems(List.of(ItemStack.EMPTY, new ItemStack(ModItems.gandrScroll.get()))));
        player.setItemInHand(InteractionHand.MAIN_HAND, code);
        // The client player gets its own copy of the code and the cake, since the screen draws the
        // client's inventory.
        host.client.player.setItemInHand(InteractionHand.MAIN_HAND, code.copy());
        player.getInventory().setItem(9, new ItemStack(ModItems.faecake.get()));
        host.client.player.getInventory().setItem(9, new ItemStack(ModItems.faecake.get()));

        // Using the item on the server opens the screen on the client.
        code.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        assertInstanceOf(MysticCodeInventoryGui.class, host.client.screen);
        GuiGraphicsExtractor frame = host.client.renderFrame(0, 0);
        // The 176x133 panel centred on 427x240 is at (125, 53).
        assertEquals(List.of(new DrawnTexture(MysticCodeInventoryGui.MYSTIC_CODE_GUI_TEXTURE, 125, 53, 176, 133, 0, 0, 176, 133, 256, 256, -1)),
                drawn(frame, MysticCodeInventoryGui.MYSTIC_CODE_GUI_TEXTURE));
        // The title is the only text drawn, at 8 right and 6 down from the panel corner, in dark
        // grey without shadow.
        assertEquals(List.of(new GuiGraphicsExtractor.DrawnText("item.mahoutsukai.mystic_code", 133, 59, 0x404040, false)), frame.texts);
        // Expected item positions: the scroll in the code's second slot, the code in the hotbar
        // and the cake in inventory slot 9.
        assertEquals(Set.of("gandr_scroll@205,73", "mystic_code@133,162", "faecake@133,104"), frame.items.stream()
                .map(i -> BuiltInRegistries.ITEM.getKey(i.stack().getItem()).getPath() + "@" + i.x() + "," + i.y()).collect(Collectors.toSet()));
    }

    @Test
    void murkyFogThickensNearALakeIsDenseGreenInsideAndUnchangedFarAway() {
        // A lake cycle of 1 with three costs of mana lets the lake form within the ticks run
        // below.
        MTConfig.POWER_CONSOLIDATION_LAKE_CYCLE = 1;
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer caster = host.join("Lakemaker");
        BlockPos c = new BlockPos(0, 70, 0);
        CirclesTest.place(host.server.overworld(), c, ModBlocks.powerConsolidation.get(), caster);
        Utils.getPlayerMahou(caster).setStoredMana(3 * MTConfig.POWER_CONSOLIDATION_LAKE_MANA_COST);
        host.tick(3 + 20);
        host.client.player.setPos(8.5, 69, 0.5);
        assertSame(ModBlocks.murkyFluid.get(), host.client.level.getBlockState(c.below()).getBlock());
        // The client must have requested the lake blocks for its chunk, since the fog is computed
        // from them.
        assertTrue(Utils.getChunkMahou(host.client.level.getChunk(0, 0)).getLakeBlocks().contains(c.below()), "the client asked for the lake");

        // Near: the fog greys and closes in.
        ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.5f, 0.5f, 1f));
        // Near the lake the colour turns grey: red raised above 0.5, green equal to red, blue
        // lowered.
        assertTrue(color.getRed() > 0.5f && color.getRed() == color.getGreen() && color.getBlue() < 1f);
        FogData fog = new FogData();
        fog.environmentalEnd = 192;
        NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(fog));
        assertEquals(0f, fog.environmentalStart);
        double distance = RenderPowerConsolidation.distanceToMurkyWater(host.client.player);
        // The far plane shrinks with distance d to the murky water: end = 192 × (1 − 0.95 × (50 −
        // 50/16 × d) / 50), so d = 0 gives 9.6, d = 8 gives 100.8 and d = 16 gives the full 192.
        assertEquals(192 * (1 - 0.95 * (50 - 50 / 16.0 * distance) / 50), fog.environmentalEnd, 1e-3);
        // Outside the fluid the vanilla screen effect is left in place.
        assertFalse(NeoForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent()).isCanceled());

        // Inside: murky green, five blocks of sight, no vanilla overlay.
        host.client.player.setPos(0.5, 68, 0.5);
        color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.5f, 0.5f, 1f));
        assertEquals(List.of(0f, 40 / 255f, 0f), List.of(color.getRed(), color.getGreen(), color.getBlue()));
        fog = new FogData();
        NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(fog));
        // Inside the fluid the fog starts at -8 and ends at 5, with a fixed colour, whatever the
        // end was before.
        assertEquals(List.of(-8f, 5f, 58 / 255f, 66 / 255f, 38 / 255f),
                List.of(fog.environmentalStart, fog.environmentalEnd, fog.color.x, fog.color.y, fog.color.z));
        // Inside, the block screen effect is cancelled.
        assertTrue(NeoForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent()).isCanceled());

        host.client.player.setPos(100.5, 70, 0.5);
        color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.5f, 0.5f, 1f));
        assertEquals(List.of(0.5f, 0.5f, 1f), List.of(color.getRed(), color.getGreen(), color.getBlue()));
        fog = new FogData();
        fog.environmentalEnd = 192;
        NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(fog));
        // Far from any lake both the colour and the fog end are left unchanged.
        assertEquals(192f, fog.environmentalEnd);
    }

    @Test
    void theRevertedOverlayIsDrawnWhileTheEffectLastsFadingWithItsDuration() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        host.join("Reverted");
        Identifier reverted = Identifier.parse("mahoutsukai:textures/mob_effect/reverted.png");
        // Without the effect nothing is drawn with this texture.
        assertTrue(drawn(host.client.renderFrame(0, 0), reverted).isEmpty());

        EffectUtil.buff(host.client.player, ModEffects.REVERTED, false, 200);
        List<DrawnTexture> overlay = drawn(host.client.renderFrame(0, 0), reverted);
        // The square is 4/3 of the width across, centred; the mark a fifth of it, at half alpha.
        DrawnTexture square = overlay.get(0), mark = overlay.get(1);
        // On the 427×240 screen the square spans 427 / 0.75 ≈ 569.3 and is centred on (213.5,
        // 120); the mark is 85.4 wide, a fifth of the width, and is also centred.
        assertArrayEquals(new float[] {213.5f - 427 / 1.5f, 120 - 427 / 1.5f, 427 / .75f, 427 / .75f, 213.5f - 42.7f, 120 - 42.7f, 85.4f},
                new float[] {square.x(), square.y(), square.width(), square.height(), mark.x(), mark.y(), mark.width()}, 1e-3f);
        // Alpha is the top byte of the draw colour: the square is fully opaque and the mark sits
        // at 128.
        assertEquals(List.of(255, 128), List.of(square.color() >>> 24, mark.color() >>> 24));
        host.client.player.addEffect(new MobEffectInstance(ModEffects.REVERTED, 60));
        overlay = drawn(host.client.renderFrame(0, 0), reverted);
        // With 60 ticks left, the square's alpha is (0.07 + 0.93 × 40 / 80) × 255 = 136.4, which
        // rounds to 136.
        assertEquals(Math.round((0.07f + 0.93f * 40 / 80) * 255), overlay.get(0).color() >>> 24);
        host.client.player.addEffect(new MobEffectInstance(ModEffects.REVERTED, 20));
        // At 20 ticks the square is no longer drawn.
        assertEquals(1, drawn(host.client.renderFrame(0, 0), reverted).size(), "faded out: only the centre mark");
    }

    @Test
    void aCircleTextureIsDownloadedOnceFromTheGivenAddressAndCachedWhenCachingIsOn() throws Exception {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2×3 image, so the fallback (1 wide) and the real texture can be told apart by size.
        ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free local port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/circle.png");
            // Any path other than the circle gets a 404 with no body; -1 tells the server that no
            // content follows.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) {
                exchange.getResponseBody().write(png.toByteArray());
            }
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/circle.png";
        // Cache files go under a mahoutsukai folder in the working directory, which the finally
        // block removes.
        File cached = new File("mahoutsukai/circles/test_circle.png"), rune = new File("mahoutsukai/runes/test_rune.png");
        try {
            MTConfig.CACHE_IMAGES = true;
            ClientImageDownloadUtil.download("test_circle", url, false);
            Identifier location = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/test_circle.png");
            // The texture is registered at once under the circle's block texture id, before any
            // bytes arrive.
            AbstractTexture texture = host.client.getTextureManager().getTexture(location);
            assertEquals(location, ((ThreadDownloadImageData) texture).resourceId());
            // Waits up to about five seconds for the request; the extra sleep gives the download
            // time to finish before the upload is checked.
            for (int i = 0; i < 500 && requests.get() < 1; i++) {
                Thread.sleep(10);
            }
            Thread.sleep(100);
            // No client tick has run yet, so the texture still holds the 1×1 fallback.
            assertEquals(1, texture.getUploaded().getWidth(), "the 1x1 fallback circle until the client thread uploads the image");
            assertEquals(2, waitForWidth(texture, 2));
            assertEquals(3, texture.getUploaded().getHeight());
            // With caching on, the downloaded bytes are written unchanged to the cache file.
            assertArrayEquals(png.toByteArray(), Files.readAllBytes(cached.toPath()));
            ClientImageDownloadUtil.download("test_circle", url, false);
            // A second download of the same name reuses the registered texture and sends no
            // request.
            assertSame(texture, host.client.getTextureManager().getTexture(location));
            assertEquals(1, requests.get());

            // A cached rune is read at once, without a download.
            rune.getParentFile().mkdirs();
            // The cache file already exists, so the rune is read from disk and uploaded without
            // any request.
            Files.write(rune.toPath(), png.toByteArray());
            ClientImageDownloadUtil.download("test_rune", url, true);
            assertEquals(3, host.client.getTextureManager().getTexture(Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/test_rune.png"))
                    .getUploaded().getHeight());
            assertEquals(1, requests.get());

            // Without caching nothing is written; a failed download leaves the fallback.
            MTConfig.CACHE_IMAGES = false;
            ClientImageDownloadUtil.download("plain_circle", url, false);
            assertEquals(2, waitForWidth(host.client.getTextureManager().getTexture(Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/plain_circle.png")), 2));
            // With caching off the image still loads but no file is written.
            assertFalse(new File("mahoutsukai/circles/plain_circle.png").exists());
            ClientImageDownloadUtil.download("missing_circle", url.replace("circle.png", "none.png"), false);
            AbstractTexture missing = host.client.getTextureManager().getTexture(Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/missing_circle.png"));
            // Waits for the third request, the 404, before checking that the fallback stayed.
            for (int i = 0; i < 500 && requests.get() < 3; i++) {
                Thread.sleep(10);
            }
            Thread.sleep(100);
            assertEquals(1, missing.getUploaded().getWidth());
        } finally {
            server.stop(0);
            // Files are removed before their folders, because File.delete does not remove a folder
            // that still has entries.
            cached.delete();
            rune.delete();
            cached.getParentFile().delete();
            rune.getParentFile().delete();
            new File("mahoutsukai").delete();
        }
    }

    /** The download runs in the background and the client's tick uploads it: waits for the uploaded image to reach the width. */
    static int waitForWidth(AbstractTexture texture, int width) throws InterruptedException {
        for (int i = 0; i < 500 && texture.getUploaded().getWidth() != width; i++) {
            Thread.sleep(10);
            Minecraft.getInstance().tick();
        }
        return texture.getUploaded().getWidth();
    }
}
