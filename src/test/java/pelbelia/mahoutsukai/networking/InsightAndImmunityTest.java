/*
 * Checks two effects end to end: a GameHost server and client start, players join, EffectUtil
 * applies an effect, and damage or ticks set it working. Immunity exchange is followed through
 * health values and through the damage type remembered in the server player's mahou, the client
 * player's mahou and a mob's living mahou. Insight is followed through the static fields of
 * RenderInsightOverlay, which the client fills from what the seer looks at: first a player, then a
 * container block, then nothing. Crate and CrateEntity supply a nine-slot container block, and
 * InsightOverlayTest reuses them.
 */
package pelbelia.mahoutsukai.networking;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.entity.EntityWorld;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.overlay.RenderInsightOverlay;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

/** The two effects that talk to the client: immunity exchange and insight eyes, driven by the game's events. */
class InsightAndImmunityTest {
    /** A chest-like block: its entity holds nine slots. */
    static class Crate extends Block implements EntityBlock {
        Crate() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            // Each placed Crate gets a CrateEntity, so the test can cast getBlockEntity at the
            // crate's position and fill its slots.
            return new CrateEntity(pos, state);
        }
    }

    static final Crate CRATE = new Crate();
    /**
     * CRATE must be initialised before this line because the type is built from it, and every
     * CrateEntity reads CRATE_TYPE in its constructor.
     */
    static final BlockEntityType<CrateEntity> CRATE_TYPE = new BlockEntityType<>(CrateEntity::new, CRATE);

    static class CrateEntity extends BlockEntity implements Container {
        /**
         * Nine slots, all starting as ItemStack.EMPTY; getContainerSize reports this list's size.
         */
        final NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);

        CrateEntity(BlockPos pos, BlockState state) {
            super(CRATE_TYPE, pos, state);
        }

        public int getContainerSize() {
            return items.size();
        }

        /**
         * A slot outside 0 to 8 throws from the list rather than returning an empty stack.
         */
        public ItemStack getItem(int slot) {
            return items.get(slot);
        }

        public void setItem(int slot, ItemStack stack) {
            items.set(slot, stack);
        }
    }

    @Test
    void immunityExchangeRemembersTheFirstTypeIgnoresRepeatsDoublesOthersAndSyncsThePlayersClient() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Exchange");
        // A player starts at 20 health, and the effect lasts 1000 ticks, well past the end of the
        // test.
        EffectUtil.buff(player, ModEffects.IMMUNITY_EXCHANGE, false, 1000);
        player.hurt(new DamageSource("onFire", null), 4f);
        // The first onFire hit lands in full, 20 - 4 = 16, and onFire becomes the remembered type.
        assertEquals(16f, player.getHealth());
        assertEquals("onFire", Utils.getPlayerMahou(player).getImmunityDamageType());
        // The client player's mahou already holds the type, so the change is sent when it happens
        // and not on a later tick.
        assertEquals("onFire", Utils.getPlayerMahou(host.client.player).getImmunityDamageType());
        player.hurt(new DamageSource("onFire", null), 4f);
        // A repeat of the remembered type does no damage, so health stays 16.
        assertEquals(16f, player.getHealth());
        player.hurt(new DamageSource("cactus", null), 3f);
        // A different type is doubled, 3 * 2 = 6, giving 16 - 6 = 10, and it replaces onFire as
        // the remembered type.
        assertEquals(10f, player.getHealth());
        assertEquals("cactus", Utils.getPlayerMahou(host.client.player).getImmunityDamageType());
        player.hurt(player.damageSources().fellOutOfWorld(), 2f);
        // The fell-out-of-world source takes its plain 2, 10 - 2 = 8, and leaves the remembered
        // type at cactus.
        assertEquals(8f, player.getHealth());
        assertEquals("cactus", Utils.getPlayerMahou(player).getImmunityDamageType());

        // Other living entities remember the type in their living mahou; without the effect nothing changes.
        PayloadsTest.Dummy mob = EntityWorld.spawn(PayloadsTest.DUMMY, player.level(), 5, 64, 5);
        mob.hurt(new DamageSource("onFire", null), 2f);
        // Without the effect the mob takes the 2 damage (20 to 18) but remembers nothing.
        assertNull(Utils.getLivingMahou(mob).getImmunityDamageType());
        EffectUtil.buff(mob, ModEffects.IMMUNITY_EXCHANGE, false, 1000);
        mob.hurt(new DamageSource("onFire", null), 2f);
        mob.hurt(new DamageSource("onFire", null), 2f);
        // With the effect, the first onFire hit lands (18 to 16) and the repeat is ignored, which
        // leaves 16.
        assertEquals(16f, mob.getHealth());
        assertEquals("onFire", Utils.getLivingMahou(mob).getImmunityDamageType());
    }

    @Test
    void insightSendsTheLookedAtEntityOrInventoryBlockAndOneClearingPacketWhenTheTargetIsLost() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer seen = host.join("Seen");
        ServerPlayer seer = host.join("Seer");
        // The seen player stands four blocks ahead along +Z, the direction an unrotated entity
        // faces, so the seer's look meets it.
        seer.setPos(0.5, 64, 0.5);
        seen.setPos(0.5, 64, 4.5);
        seen.getInventory().selected = 7;
        // The held slot is 7 and the other item sits in slot 5, so the held item is not the first
        // non-empty slot.
        seen.getInventory().setItem(7, new ItemStack(ModItems.guidebook.get(), 1));
        seen.getInventory().setItem(5, new ItemStack(ModItems.faecake.get(), 3));
        EffectUtil.buff(seen, ModEffects.GARDEN_PEACE, false, 200);
        // ABYSS is added with an infinite duration, yet it is left out of the effects sent below,
        // where only GARDEN_PEACE appears.
        seen.addEffect(new MobEffectInstance(ModEffects.ABYSS, -1));
        EffectUtil.buff(seer, ModEffects.INSIGHT, false, 1000);
        // One tick is enough for the server to find the target and for the client to receive the
        // packet.
        host.tick(1);
        assertTrue(RenderInsightOverlay.hasTarget);
        assertFalse(RenderInsightOverlay.block);
        assertEquals(seen.getId(), RenderInsightOverlay.entityId);
        // Only non-empty slots are sent, in slot order: slot 5 (faecake) comes before slot 7
        // (guidebook).
        assertEquals(List.of(ModItems.faecake.get(), ModItems.guidebook.get()), RenderInsightOverlay.inventory.stream().map(ItemStack::getItem).toList());
        assertEquals(3, RenderInsightOverlay.inventory.get(0).getCount());
        // mainhandindex counts only non-empty slots, so held slot 7 becomes index 1.
        assertEquals(1, RenderInsightOverlay.mainhandindex, "the held item's place among the non-empty slots");
        assertEquals(List.of(ModEffects.GARDEN_PEACE.get()), RenderInsightOverlay.effects.stream().map(e -> e.getEffect().value()).toList());
        assertEquals(ModItems.guidebook.get(), RenderInsightOverlay.mainhandStack.getItem());

        // Discarding the player lets the look ray travel on to the crate behind where it stood.
        seen.discard();
        // The crate sits at y 65, the cell holding the seer's eyes (64 + 1.62), on the same line
        // of sight.
        BlockPos cratePos = new BlockPos(0, 65, 4);
        seer.level().setBlockAndUpdate(cratePos, CRATE.defaultBlockState());
        ((CrateEntity) seer.level().getBlockEntity(cratePos)).setItem(2, new ItemStack(ModItems.nobu.get()));
        host.tick(1);
        assertTrue(RenderInsightOverlay.hasTarget && RenderInsightOverlay.block);
        // A block target reports entity id -1.
        assertEquals(-1, RenderInsightOverlay.entityId);
        // Only slot 2 of the crate is filled, so the list has one item.
        assertEquals(List.of(ModItems.nobu.get()), RenderInsightOverlay.inventory.stream().map(ItemStack::getItem).toList());
        assertTrue(RenderInsightOverlay.effects.isEmpty() && RenderInsightOverlay.mainhandStack.isEmpty());

        // Removing the crate leaves the seer looking at nothing, which produces the clearing
        // packet.
        seer.level().setBlockAndUpdate(cratePos, Blocks.AIR.defaultBlockState());
        host.tick(1);
        assertFalse(RenderInsightOverlay.hasTarget);
        assertTrue(RenderInsightOverlay.inventory.isEmpty());
        // Only one clearing packet: later ticks without a target send nothing.
        RenderInsightOverlay.hasTarget = true;
        // If a second clearing packet had arrived during these two ticks, hasTarget would be false
        // again.
        host.tick(2);
        assertTrue(RenderInsightOverlay.hasTarget);
    }
}
