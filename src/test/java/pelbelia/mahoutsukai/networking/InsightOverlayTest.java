/*
 * Renders client frames after insight packets have reached RenderInsightOverlay and checks what
 * the overlay draws. The test places a target in front of a seer, ticks the host, and inspects the
 * textures, items and texts that a GuiGraphicsExtractor frame records. The panel grows over ten
 * ticks, so item and text checks come only once ten ticks have passed. The target then changes
 * from a player to a Crate from InsightAndImmunityTest, and finally to nothing.
 */
package pelbelia.mahoutsukai.networking;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.overlay.RenderInsightOverlay;
import pelbelia.mahoutsukai.util.EffectUtil;

/** The insight overlay, fed by the insight packets of InsightAndImmunityTest's path. */
class InsightOverlayTest {
    /**
     * Keeps only textures drawn with the overlay's panel texture, so effect icons and other
     * drawings are not counted as panels.
     */
    static List<DrawnTexture> panels(GuiGraphicsExtractor frame) {
        return frame.textures.stream().filter(t -> t.texture().equals(RenderInsightOverlay.insight)).toList();
    }

    @Test
    void insightPanelsOpenOverTenTicksShowTheTargetAndCloseWhenCleared() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer seen = host.join("Seen");
        ServerPlayer seer = host.join("Seer");
        seer.setPos(0.5, 64, 0.5);
        seen.setPos(0.5, 64, 4.5);
        // Dirt goes under each player's standing position at y 63.
        seer.level().setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.DIRT.defaultBlockState());
        seer.level().setBlockAndUpdate(new BlockPos(0, 63, 4), Blocks.DIRT.defaultBlockState());
        // The guidebook goes into whatever slot is selected; the frame lists it before the
        // faecake, so that slot comes before slot 5.
        seen.getInventory().setItem(seen.getInventory().selected, new ItemStack(ModItems.guidebook.get()));
        seen.getInventory().setItem(5, new ItemStack(ModItems.faecake.get(), 3));
        EffectUtil.buff(seen, ModEffects.GARDEN_PEACE, false, 200);
        EffectUtil.buff(seer, ModEffects.INSIGHT, false, 1000);
        // The client player gets its own INSIGHT buff, separate from the server-side seer's.
        EffectUtil.buff(host.client.player, ModEffects.INSIGHT, false, 1000);

        host.tick(9);
        // After nine ticks the panel is still opening and no item icons are drawn.
        assertTrue(host.client.renderFrame(0, 0).items.isEmpty(), "items show only once the panel is open");
        host.tick(1);
        GuiGraphicsExtractor frame = host.client.renderFrame(0, 0);
        // Three panels for a player target: inventory, active effects and held item.
        assertEquals(3, panels(frame).size());
        // The inventory panel right of centre (427 / 2 + 16, slid 10 further), at 10 / 13 of full alpha.
        assertEquals(239, panels(frame).getFirst().x());
        // The alpha byte is 255 / 1.3, which rounds to 196.
        assertEquals(Math.round(255 / 1.3f), panels(frame).getFirst().color() >>> 24);
        assertEquals(List.of(ModItems.guidebook.get(), ModItems.faecake.get()), frame.items.stream().map(i -> i.stack().getItem()).toList());
        // The first item is 2 pixels inside the panel (239 + 2 = 241), and each further item is 16
        // pixels to the right (257).
        assertEquals(List.of(241, 257), frame.items.stream().map(GuiGraphicsExtractor.DrawnItem::x).toList());
        assertTrue(frame.texts.stream().anyMatch(t -> t.text().equals("3")), "the stack's count");
        // GARDEN_PEACE is drawn once as its effect icon texture.
        assertEquals(1, frame.textures.stream().filter(t -> t.texture().getPath().equals("mob_effect/garden_peace")).count());
        // The held item's name shows as its translation key.
        assertTrue(frame.texts.stream().anyMatch(t -> t.text().equals("item.mahoutsukai.guidebook")), "the held item's name");

        // A block target: the effects and held-item panels close, the inventory stays.
        seen.discard();
        BlockPos cratePos = new BlockPos(0, 65, 4);
        seer.level().setBlockAndUpdate(cratePos, InsightAndImmunityTest.CRATE.defaultBlockState());
        ((InsightAndImmunityTest.CrateEntity) seer.level().getBlockEntity(cratePos)).setItem(2, new ItemStack(ModItems.nobu.get()));
        // Ten ticks give the panels time to settle on the new target.
        host.tick(10);
        frame = host.client.renderFrame(0, 0);
        assertEquals(1, panels(frame).size());
        assertEquals(List.of(ModItems.nobu.get()), frame.items.stream().map(i -> i.stack().getItem()).toList());
        // No texts at all: the held-item name is gone with its panel, and a single nobu draws no
        // count.
        assertTrue(frame.texts.isEmpty());

        seer.level().setBlockAndUpdate(cratePos, Blocks.AIR.defaultBlockState());
        host.tick(10);
        // Ten ticks after the target is lost, no panels remain.
        assertTrue(panels(host.client.renderFrame(0, 0)).isEmpty());
    }
}
