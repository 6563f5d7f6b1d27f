/*
 * Tests the book entity that the william item summons. book writes a style and a fame into a
 * stack's fiction data, and william spawns the entity and gives it the caster's UUID and that
 * stack before any tick. The tests cover summoning from each creative-tab book, hovering and
 * wandering, the client-side cover and page animation, the theater effects, the plethora transfer
 * of mana into or out of players and batteries, right-click handling and save and load. The
 * expected results follow the sign and size of style and fame: positive style gives ACTING and
 * negative style gives ABYSS; fame 500 adds 500 mana and fame 10 with negative style drains 10.
 */
package pelbelia.mahoutsukai.entity;

import static org.junit.jupiter.api.Assertions.*;
import static pelbelia.mahoutsukai.entity.EntityWorld.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.creativetabs.ModTabs;
import pelbelia.mahoutsukai.entity.mahoujin.WilliamEntity;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.Point;
import pelbelia.mahoutsukai.render.item.BookRender;
import pelbelia.mahoutsukai.tile.circuits.ManaCircuitTileEntity;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

/** The William book: hovering, its animated model on the client, theater, plethora, clicks and saving. */
class WilliamTest {
    final GameHost host = GameHost.start(MahouTsukaiMod.class);
    final ServerLevel level = host.server.overworld();
    final ServerPlayer caster = host.join("Author");

    static ItemStack book(int style, int fame) {
        // style and fame are written onto this new stack, so a test can compare the entity's stack
        // or a drop against a fresh book(style, fame).
        ItemStack stack = new ItemStack(ModItems.william);
        Utils.getFictionMahou(stack).setStyle(style);
        Utils.getFictionMahou(stack).setFame(fame);
        return stack;
    }

    WilliamEntity william(ItemStack stack, double x, double y, double z) {
        WilliamEntity w = spawn(ModEntities.WILLIAM.get(), level, x, y, z);
        // The caster and the stack are set right after spawning, before the first tick runs the
        // entity.
        w.setCasterUUID(caster.getUUID());
        w.setStack(stack);
        return w;
    }

    @Test
    void usingEachCreativeTabBookSummonsItBesideTheUserWhoseTheaterActs() {
        floor(level, 30);
        // buildContents fills the tab's display items; exactly two william stacks are expected
        // there.
        ModTabs.MAHOU_TAB.get().buildContents();
        List<ItemStack> books = ModTabs.MAHOU_TAB.get().getDisplayItems().stream().filter(s -> s.getItem() == ModItems.william).toList();
        assertEquals(2, books.size());
        for (ItemStack tabBook : books) {
            caster.setPos(0.5, 1, 0.5);
            caster.setItemInHand(InteractionHand.MAIN_HAND, tabBook.copy());
            LivingEntity mob = spawn(EntityType.SKELETON, level, -2.5, 1, 0.5);
            // Each tab book is used from the main hand of a caster at (0.5, 1, 0.5), with a
            // skeleton 3 blocks west.
            caster.getMainHandItem().getItem().use(level, caster, InteractionHand.MAIN_HAND);
            assertTrue(caster.getMainHandItem().isEmpty(), "one book taken from the hand");
            WilliamEntity w = level.getEntitiesOfClass(WilliamEntity.class, caster.getBoundingBox().inflate(2)).getFirst();
            assertEquals(caster.getUUID(), w.getCasterUUID());
            assertTrue(ItemStack.isSameItemSameComponents(tabBook, w.getStack()));
            // The summoned entity holds a single book with the tab book's components, and the hand
            // is left empty.
            assertEquals(1, w.getStack().getCount());
            host.tick(40);
            boolean acting = Utils.getFictionMahou(tabBook).getStyle() > 0;
            // After 40 ticks the skeleton has ACTING if the tab book's style is above 0, and ABYSS
            // otherwise.
            assertTrue(EffectUtil.hasBuff(mob, acting ? ModEffects.ACTING : ModEffects.ABYSS));
            w.discard();
            mob.discard();
        }
    }

    @Test
    void hoversAndWandersTowardWhereItWasPlaced() {
        WilliamEntity w = william(book(0, 0), 10.5, 5, 0.5);
        Vec3 start = w.position();
        Vec3 chosen = null;
        int targets = 0;
        for (int i = 0; i < 1500; i++) {
            Vec3 before = w.position();
            host.tick(1);
            // Over all 1500 ticks the height stays within 1 of the placement height of 5.
            assertTrue(Math.abs(w.getY() - 5) < 1, "y " + w.getY());
            // A new goToPlace is spotted by reference, so every freshly chosen Vec3 counts once.
            if (w.goToPlace != null && w.goToPlace != chosen) {
                chosen = w.goToPlace;
                targets++;
                // home and to are horizontal vectors from the position before the tick to the
                // start and to the new target.
                Vec3 home = new Vec3(start.x - before.x, 0, start.z - before.z);
                Vec3 to = new Vec3(chosen.x - before.x, 0, chosen.z - before.z);
                // The target must lie at least 0.98 farther off than the start. For example, with
                // the start 3 blocks away the target must be at least 3.98 away.
                assertTrue(to.length() >= home.length() + 0.98, "past the start point");
                // A dot product above -0.03 allows up to about 91.7 degrees from the direction
                // home; the check is skipped within 0.5 blocks of the start.
                assertTrue(home.length() < 0.5 || to.normalize().dot(home.normalize()) > -0.03, "within a quarter turn of home");
            }
        }
        assertTrue(targets > 1 && w.position().distanceTo(start) > 0, "it wanders");
    }

    @Test
    void onTheClientItDrivesTheBookOpenAndPageAnimations() {
        // host.track returns the client copy, whose book render state is read below.
        WilliamEntity shown = host.track(william(book(0, 0), 0.5, 5, 0.5));
        boolean pagesTurned = false;
        for (int i = 0; i < 200; i++) {
            host.tick(1);
            // Set once any of the 200 ticks has page-turn angles; later ticks cannot clear it.
            pagesTurned |= shown.br.turningPageAngles != null && !shown.br.turningPageAngles.isEmpty();
        }
        assertTrue(shown.br.front_cover_open_angle < 62, "opened from 90 to within a step of the server's openness (10 to 59)");
        assertEquals(shown.br.front_cover_open_angle, shown.br.back_cover_open_angle);
        assertNotNull(shown.last_br);
        // clientTicks counts every client tick that was run.
        assertEquals(200, shown.clientTicks);
        assertTrue(pagesTurned);
    }

    @Test
    void backCoverCircleIsCentredLikeTheFrontOne() {
        // A bare BookRender with both covers at 30 degrees, with no entity involved.
        BookRender br = new BookRender();
        br.front_cover_open_angle = br.back_cover_open_angle = 30;
        br.calculatePoints();
        for (int i = 0; i < 4; i++) {
            Point front = br.frontCircle.get(i);
            Point back = br.backCircle.get(i);
            // For each of the first four points the back circle mirrors the front across x: x is
            // negated, and y and z match within 1e-6.
            assertEquals(-front.x, back.x, 1e-6);
            assertEquals(front.y, back.y, 1e-6);
            assertEquals(front.z, back.z, 1e-6);
        }
    }

    @Test
    void theaterGivesEveryoneInRangeActingWithPositiveStyleAndAbyssWithNegative() {
        floor(level, 30);
        caster.setPos(2.5, 1, 0.5);
        // The caster is 2 blocks east of the book and this skeleton 3 blocks west; far is 25
        // blocks away.
        LivingEntity near = spawn(EntityType.SKELETON, level, -2.5, 1, 0.5);
        LivingEntity far = spawn(EntityType.SKELETON, level, 25.5, 1, 0.5);
        WilliamEntity acting = william(book(4000, 1), 0.5, 2, 0.5);
        host.tick(40);
        List<Integer> cast = List.of(caster.getId(), near.getId());
        for (LivingEntity l : List.of(caster, near)) {
            assertTrue(EffectUtil.hasBuff(l, ModEffects.ACTING));
            // Each cast member's acting partner must be the id of the caster or of the near
            // skeleton.
            assertTrue(cast.contains(Utils.getLivingMahou(l).getActing()), "an acting partner from the cast");
        }
        assertFalse(EffectUtil.hasBuff(far, ModEffects.ACTING));

        // The first book is removed so that only the negative-style book at z 10.5 acts on the new
        // skeleton.
        acting.discard();
        LivingEntity other = spawn(EntityType.SKELETON, level, 0.5, 1, 10.5);
        william(book(-4000, 1), 0.5, 2, 10.5);
        host.tick(40);
        assertTrue(EffectUtil.hasBuff(other, ModEffects.ABYSS));
        assertFalse(EffectUtil.hasBuff(other, ModEffects.ACTING));
    }

    ManaCircuitTileEntity battery(BlockPos pos, ServerPlayer owner) {
        level.setBlockAndUpdate(pos, ModBlocks.manaCircuit.get().defaultBlockState());
        // The manaCircuit block creates a ManaCircuitTileEntity at pos; its owner is set to the
        // given player.
        ManaCircuitTileEntity battery = (ManaCircuitTileEntity) level.getBlockEntity(pos);
        battery.setOwnerUUID(owner.getUUID());
        return battery;
    }

    @Test
    void plethoraFillsTheCastersBatteriesInRange() {
        ServerPlayer stranger = host.join("Stranger");
        // a is 3 blocks from the book and b 5; the stranger's battery is 3 blocks away and the
        // caster's far one 40.
        ManaCircuitTileEntity a = battery(new BlockPos(3, 0, 0), caster);
        ManaCircuitTileEntity b = battery(new BlockPos(0, 0, 5), caster);
        ManaCircuitTileEntity theirs = battery(new BlockPos(-3, 0, 0), stranger);
        ManaCircuitTileEntity far = battery(new BlockPos(40, 0, 0), caster);
        a.setMana(900);
        william(book(1, 500), 0.5, 2, 0.5);
        // Nothing arrives during the first 49 ticks; the transfer happens on tick 50.
        host.tick(49);
        assertEquals(900, a.getMana());
        host.tick(1);
        // The 500 from fame 500 is split over a and b, and a stays within its maximum.
        assertEquals(900 + 500, a.getMana() + b.getMana(), "500 handed out");
        assertTrue(a.getMana() <= a.getMaxMana());
        assertEquals(0, theirs.getMana());
        assertEquals(0, far.getMana());
    }

    @Test
    void negativePlethoraDrainsNearbyPlayersWithACooldownAndSyncsThem() {
        floor(level, 4);
        caster.setPos(3, 1, 0);
        Utils.getPlayerMahou(caster).setStoredMana(50);
        william(book(-1, 10), 0.5, 2, 0.5);
        host.tick(50);
        // After 50 ticks a negative-style book with fame 10 takes the caster's stored mana from 50
        // to 40.
        assertEquals(40, Utils.getPlayerMahou(caster).getStoredMana());
        // The client-side copy of the player shows 40 as well.
        assertEquals(40, Utils.getPlayerMahou(host.client.player).getStoredMana(), "the client is told");
        assertTrue(EffectUtil.hasBuff(caster, ModEffects.MANA_TAKEN_COOLDOWN));
        // The next pass, 50 ticks later, takes nothing while MANA_TAKEN_COOLDOWN lasts.
        host.tick(50);
        assertEquals(40, Utils.getPlayerMahou(caster).getStoredMana(), "still on cooldown at the next pass");
    }

    @Test
    void rightClickBySneakingCasterTogglesTheTheaterAndByAnyoneElseDropsTheBook() {
        WilliamEntity w = william(book(4000, 1), 0.5, 2, 0.5);
        caster.setShiftKeyDown(true);
        // A sneaking caster's main-hand click switches the theater off and sends the theater_off
        // message.
        caster.interactOn(w, InteractionHand.MAIN_HAND);
        assertFalse(w.getTheaterRunning());
        assertEquals("mahoutsukai.help.theater_off", caster.clientMessages.getLast().getString());
        caster.interactOn(w, InteractionHand.OFF_HAND);
        assertFalse(w.getTheaterRunning(), "the main hand only");
        caster.interactOn(w, InteractionHand.MAIN_HAND);
        assertTrue(w.getTheaterRunning());
        assertEquals("mahoutsukai.help.theater_on", caster.clientMessages.getLast().getString());

        ServerPlayer reader = host.join("Reader");
        reader.setShiftKeyDown(true);
        // Two clicks from someone other than the caster lead to one drop. The entity is still
        // alive until the next tick.
        reader.interactOn(w, InteractionHand.MAIN_HAND);
        reader.interactOn(w, InteractionHand.MAIN_HAND);
        assertTrue(w.isAlive(), "dropped on the next server tick");
        host.tick(1);
        assertFalse(w.isAlive());
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, w.getBoundingBox().inflate(1));
        assertEquals(1, drops.size(), "one drop for two clicks");
        // The drop matches a fresh book with the same style and fame.
        assertTrue(ItemStack.isSameItemSameComponents(book(4000, 1), drops.getFirst().getItem()));
    }

    @Test
    void bookCasterAndTheaterFlagSurviveSaveAndLoad() {
        WilliamEntity w = william(book(-4000, 7), 0.5, 2, 0.5);
        // The theater is switched off before saving, so a loaded false shows the flag is stored.
        w.setTheaterRunning(false);
        WilliamEntity loaded = reload(w);
        assertTrue(ItemStack.isSameItemSameComponents(book(-4000, 7), loaded.getStack()));
        assertEquals(caster.getUUID(), loaded.getCasterUUID());
        assertFalse(loaded.getTheaterRunning());
    }
}
