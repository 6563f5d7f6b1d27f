/*
 * Tests the fae entity in a running game. Each test spawns fae into the overworld through the
 * EntityWorld helpers, advances the server with host.tick and checks the result: colour,
 * visibility per viewer, hover height and which damage it ignores, breeding, its follow and wander
 * goals, natural spawning on ley lines and the chimes that reach players. Each test instance calls
 * GameHost.start and takes its own overworld. The only static setting a test changes is
 * MTConfig.FAE_SPAWN_RATE, and it is put back after every test.
 */
package pelbelia.mahoutsukai.entity;

import static org.junit.jupiter.api.Assertions.*;
import static pelbelia.mahoutsukai.entity.EntityWorld.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.Blocks;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.effects.Leylines;
import pelbelia.mahoutsukai.effects.Leylines.LeyLineShape;
import pelbelia.mahoutsukai.entity.fae.FaeEntity;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.sounds.ModSounds;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

/** The fae: colour, sight, hovering, breeding, its two goals, natural spawns and chimes. */
class FaeTest {
    /**
     * The eleven colour triples a fae may be given. They are held as boxed Float lists so that
     * List.contains compares by element equality; for example getColor() of {140, 0, 255} turns
     * into [140.0, 0.0, 255.0], which matches the first entry.
     */
    static final List<List<Float>> PALETTE = List.of(List.of(140f, 0f, 255f), List.of(51f, 241f, 255f), List.of(255f, 94f, 0f),
            List.of(0f, 222f, 18f), List.of(255f, 0f, 0f), List.of(255f, 209f, 41f), List.of(26f, 5f, 255f), List.of(68f, 5f, 255f),
            List.of(255f, 150f, 201f), List.of(172f, 255f, 28f), List.of(255f, 28f, 77f));

    final GameHost host = GameHost.start(MahouTsukaiMod.class);
    final ServerLevel level = host.server.overworld();

    @AfterEach
    void restore() {
        // The ley-line test raises this static rate. Setting it back to 1 here keeps a later test
        // from inheriting the raised rate.
        MTConfig.FAE_SPAWN_RATE = 1;
    }

    FaeEntity fae(double x, double y, double z) {
        // Created through the registered FAE type, so it gets the attributes set at creation; the
        // health checks below rely on that maximum of 12.
        return spawn(ModEntities.FAE.get(), level, x, y, z);
    }

    static List<Float> colour(FaeEntity fae) {
        // Only the first three components are read, boxed into a list so it can be compared with
        // PALETTE entries by equals.
        float[] c = fae.getColor();
        return List.of(c[0], c[1], c[2]);
    }

    @Test
    void spawnsWithAPaletteColourThatIsSavedAndLoaded() {
        FaeEntity fae = fae(0.5, 3, 0.5);
        // The palette check comes only after one tick in the level, not straight after spawning.
        host.tick(1);
        assertTrue(PALETTE.contains(colour(fae)), () -> Arrays.toString(fae.getColor()));
        assertEquals(12f, fae.getHealth(), "max health from the attributes given at creation");
        // A (1, 1, 1) colour is outside the palette. The reload must keep it exactly, which shows
        // that saving stores the colour as it is.
        fae.setColor(1, 1, 1);
        FaeEntity loaded = reload(fae);
        assertEquals(List.of(1f, 1f, 1f), colour(loaded));
        // reload only builds the entity. Adding it to the level lets its tick run, and that tick
        // replaces the off-palette colour.
        level.addFreshEntity(loaded);
        host.tick(1);
        assertTrue(PALETTE.contains(colour(loaded)), "grey is rerolled into the palette");
        // A second save and reload after the reroll must keep the new palette colour unchanged.
        assertEquals(colour(loaded), colour(reload(loaded)));
    }

    @Test
    void invisibleToPlayersWithoutFaySight() {
        ServerPlayer player = host.join("Seer");
        FaeEntity fae = fae(0.5, 3, 0.5);
        assertTrue(fae.isInvisibleTo(player));
        // The same fae becomes visible once this player has the FAY_SIGHT_EYES effect, so
        // invisibility is decided per viewer.
        EffectUtil.buff(player, ModEffects.FAY_SIGHT_EYES, false, 100);
        assertFalse(fae.isInvisibleTo(player));
    }

    @Test
    void hoversOverTheGroundAndTakesNoFallOrWallDamage() {
        // A 29 by 29 dirt floor at y 0 (x and z from -14 to 14), so the hover height is measured
        // above real ground.
        floor(level, 14);
        FaeEntity fae = fae(0.5, 1, 0.5);
        for (int i = 0; i < 40; i++) {
            host.tick(1);
            // On each of 40 ticks the height must stay in [1, 4): it neither sinks below the top
            // of the floor nor climbs to 4.
            assertTrue(fae.getY() >= 1 && fae.getY() < 4, "y " + fae.getY());
        }
        // hurt returns false for fall, in-wall and fly-into-wall damage, and health stays at the
        // 12 given by its attributes.
        assertFalse(fae.hurt(level.damageSources().fall(), 5));
        assertFalse(fae.hurt(level.damageSources().inWall(), 5));
        assertFalse(fae.hurt(level.damageSources().flyIntoWall(), 5));
        assertEquals(12f, fae.getHealth());
        // Lightning is not ignored: 5 damage takes health from 12 to 7.
        assertTrue(fae.hurt(level.damageSources().lightningBolt(), 5));
        assertEquals(7f, fae.getHealth());
    }

    @Test
    void breedsWhenFedPowderedItems() {
        ServerPlayer player = host.join("Breeder");
        FaeEntity a = fae(0.5, 3, 0.5);
        FaeEntity b = fae(2.5, 3, 0.5);
        // Fae essence comes first to show that an item the fae does not eat is left in the hand,
        // with the count still 2.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.faeEssence.get(), 2));
        player.interactOn(a, InteractionHand.MAIN_HAND);
        assertEquals(2, player.getMainHandItem().getCount(), "not their food");
        ItemStack powder = new ItemStack(ModItems.powderedDiamond.get(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, powder);
        // Two clicks on a: the second one takes no powder. One more on b then leaves 1 of the 3.
        player.interactOn(a, InteractionHand.MAIN_HAND);
        player.interactOn(a, InteractionHand.MAIN_HAND);
        player.interactOn(b, InteractionHand.MAIN_HAND);
        assertEquals(1, powder.getCount(), "each eats once");
        assertTrue(a.isInLove() && b.isInLove());
        // Ticks at most 200 times, stopping early once three fae are within 10 blocks of a. The
        // count is then checked to be exactly 3, with at least one baby.
        for (int i = 0; i < 200 && level.getEntitiesOfClass(FaeEntity.class, a.getBoundingBox().inflate(10)).size() < 3; i++) {
            host.tick(1);
        }
        List<FaeEntity> all = level.getEntitiesOfClass(FaeEntity.class, a.getBoundingBox().inflate(10));
        assertEquals(3, all.size());
        assertTrue(all.stream().anyMatch(FaeEntity::isBaby));
    }

    @Test
    void followSteersToTheFirstVisibleLivingEntityAndCirclesItInsideTwo() {
        floor(level, 12);
        host.join("Blind");
        // The player is moved to x -4.5, opposite the skeleton at 5.5, so a fae that steered
        // toward the player would move in negative x.
        level.getPlayerByUUID(host.client.player.getUUID()).setPos(-4.5, 1, 0.5);
        Skeleton target = spawn(EntityType.SKELETON, level, 5.5, 1, 0.5);
        FaeEntity fae = fae(0.5, 2, 0.5);
        host.tick(10);
        // After 10 ticks, an x velocity above 0.05 means the fae is heading east toward the
        // skeleton.
        assertTrue(fae.getDeltaMovement().x > 0.05, "toward the skeleton, not the player without fay sight: " + fae.getDeltaMovement());
        // The target is put one block east of the fae, inside the circling radius.
        target.setPos(fae.getX() + 1, 1, fae.getZ());
        double start = Math.atan2(fae.getZ() - target.getZ(), fae.getX() - target.getX());
        double turned = 0;
        for (int i = 0; i < 60; i++) {
            host.tick(1);
            double angle = Math.atan2(fae.getZ() - target.getZ(), fae.getX() - target.getX());
            // IEEEremainder brings each per-tick change of angle into [-π, π], so crossing the ±π
            // seam of atan2 counts as a small step. For example, going from 3.1 to -3.1 gives a
            // raw change of -6.2, which becomes about 0.08.
            turned += Math.abs(Math.IEEEremainder(angle - start, 2 * Math.PI));
            start = angle;
            assertTrue(Math.hypot(fae.getX() - target.getX(), fae.getZ() - target.getZ()) < 2.5);
        }
        // More than a quarter turn in total over 60 ticks, while staying within 2.5 blocks, shows
        // that it circles rather than hangs in place.
        assertTrue(turned > Math.PI / 2, "it circles: " + turned);
    }

    @Test
    void wanderPicksAPointEightToTwelveBlocksAwayOnEachAxis() {
        for (int i = 0; i < 8; i++) {
            // The x positions run 0, 100.5, … 703.5 at height 50. One tick lets each new fae's
            // wander goal set a navigation target.
            FaeEntity fae = fae(100.5 * i, 50, 0.5);
            host.tick(1);
            BlockPos to = fae.getNavigation().getTargetPos();
            BlockPos from = fae.blockPosition();
            int dx = Math.abs(to.getX() - from.getX());
            int dz = Math.abs(to.getZ() - from.getZ());
            // Both horizontal offsets must be from 8 to 12 blocks. For example, from (100, 50, 0)
            // a target at (110, 50, -9) passes, with dx 10 and dz 9.
            assertTrue(dx >= 8 && dx <= 12 && dz >= 8 && dz <= 12, to + " from " + from);
            // Discarded before the next fae is spawned.
            fae.discard();
        }
    }

    @Test
    void naturalSpawnsFavourChunksOnLeyLines() {
        // These fixed sample positions pin down which shape the ley-line lookup gives for each,
        // including a NONE case.
        assertEquals(LeyLineShape.STAR, Leylines.leyOrientation(new BlockPos(64, 7, -128)));
        assertEquals(LeyLineShape.CROSS, Leylines.leyOrientation(new BlockPos(32, 0, 32)));
        assertEquals(LeyLineShape.HORIZ, Leylines.leyOrientation(new BlockPos(5, 0, 64)));
        assertEquals(LeyLineShape.VERT, Leylines.leyOrientation(new BlockPos(-64, 0, 5)));
        assertEquals(LeyLineShape.NED, Leylines.leyOrientation(new BlockPos(10, 0, -10)));
        assertEquals(LeyLineShape.NWD, Leylines.leyOrientation(new BlockPos(10, 0, 10)));
        assertEquals(LeyLineShape.NONE, Leylines.leyOrientation(new BlockPos(10, 0, 20)));
        // Ley lines count in the overworld but not in the nether.
        assertTrue(Leylines.leyDimensionValid(Level.OVERWORLD.identifier()));
        assertFalse(Leylines.leyDimensionValid(Identifier.withDefaultNamespace("the_nether")));

        // At this rate a chunk without lines never passes and a lattice node always does.
        MTConfig.FAE_SPAWN_RATE = 1 / 0.7;
        BlockPos star = new BlockPos(8, 1, 8);
        BlockPos none = new BlockPos(40, 1, 56);
        // Before any dirt is placed the call returns null even on the favoured spot, so the
        // ley-line bias does not remove the need for ground to stand on.
        assertNull(NaturalSpawner.spawnCategoryForPosition(MobCategory.CREATURE, level, star), "nothing to stand on");
        level.setBlockAndUpdate(star.below(), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(none.below(), Blocks.DIRT.defaultBlockState());
        // Repeating both calls 20 times checks that each outcome holds on every roll, not by
        // chance once.
        for (int i = 0; i < 20; i++) {
            assertInstanceOf(FaeEntity.class, NaturalSpawner.spawnCategoryForPosition(MobCategory.CREATURE, level, star));
            assertNull(NaturalSpawner.spawnCategoryForPosition(MobCategory.CREATURE, level, none));
        }
    }

    @Test
    void chimesReachPlayersWithMagicWithinSixteenBlocks() {
        ServerPlayer player = host.join("Listener");
        FaeEntity fae = fae(0.5, 3, 0.5);
        // Only players marked as having magic are sent the chime.
        Utils.getPlayerMahou(player).setHasMagic(true);
        List<Identifier> chimes = List.of(ModSounds.FAE_CHIME_1, ModSounds.FAE_CHIME_2, ModSounds.FAE_CHIME_3, ModSounds.FAE_CHIME_4)
                .stream().map(h -> h.get().location()).toList();
        // Ticks up to 2000 times until the client records a sound. The player is moved back to 5
        // blocks east before every tick because the fae moves.
        for (int i = 0; i < 2000 && host.client.level.sounds.isEmpty(); i++) {
            player.setPos(fae.getX() + 5, fae.getY(), fae.getZ());
            host.tick(1);
        }
        assertEquals(1, host.client.level.sounds.size(), "its ambient sound comes as a fae noise packet");
        Level.Sound heard = host.client.level.sounds.getFirst();
        assertTrue(chimes.contains(heard.sound().location()));
        // The positions are compared as truncated ints, so a sub-block offset between the fae and
        // the recorded sound still passes.
        assertEquals((int) fae.getX(), (int) heard.x());

        // At 17 blocks the player is beyond the 16-block reach, so this call adds no sound.
        player.setPos(fae.getX() + 17, fae.getY(), fae.getZ());
        fae.playAmbientSound();
        // Back at 5 blocks but without magic, the second call adds nothing either, so the count
        // stays at 1.
        Utils.getPlayerMahou(player).setHasMagic(false);
        player.setPos(fae.getX() + 5, fae.getY(), fae.getZ());
        fae.playAmbientSound();
        assertEquals(1, host.client.level.sounds.size(), "too far, then without magic");
        Utils.getPlayerMahou(player).setHasMagic(true);
        // With magic restored at 5 blocks, the same call reaches the client.
        fae.playAmbientSound();
        assertEquals(2, host.client.level.sounds.size());
    }
}
