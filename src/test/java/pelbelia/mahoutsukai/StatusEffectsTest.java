/*
 * Tests the mod's status effects by booting the mod in a GameHost, joining players, spawning mobs
 * and then driving real game events: server and client ticks, key presses, useItemOn and
 * destroyBlock. Each test starts its own host, places stone, gives an effect through
 * EffectUtil.buff and checks targets, motion, blocks, butterflies, item counts or advancement
 * triggers. The butterfly limits live in static MTConfig fields shared by every test, so the
 * instance fields capture them and restoreConfig puts them back after each test.
 */
package pelbelia.mahoutsukai;

import static org.junit.jupiter.api.Assertions.*;
import static pelbelia.mahoutsukai.entity.EntityWorld.spawn;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import pelbelia.mahoutsukai.advancements.ModTriggers;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.butterfly.ButterflyEntity;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.potion.WallStickPotion;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

/** Status effects driven by the game's events: ticks, target changes, placing and breaking blocks. */
class StatusEffectsTest {
    /**
     * A bare pathfinding mob that implements Enemy, so code looking for hostile mobs picks it up.
     */
    static class Brute extends PathfinderMob implements Enemy {
        Brute(EntityType<Brute> type, Level level) {
            super(type, level);
        }
    }

    /**
     * Same as Brute but without Enemy, so it must be ignored where hostility matters.
     */
    static class Calm extends PathfinderMob {
        Calm(EntityType<Calm> type, Level level) {
            super(type, level);
        }
    }

    /**
     * Both types use MobCategory.CREATURE, so the only difference the tests rely on is the Enemy
     * interface.
     */
    static final EntityType<Brute> BRUTE = EntityType.Builder.of(Brute::new, MobCategory.CREATURE).build(key("brute"));
    static final EntityType<Calm> CALM = EntityType.Builder.of(Calm::new, MobCategory.CREATURE).build(key("calm"));
    /**
     * One shared state of a fresh default block; tests compare with assertSame, so it is this
     * exact instance that must come back from the level or a butterfly.
     */
    static final BlockState STONE = new Block(BlockBehaviour.Properties.of()).defaultBlockState();

    static ResourceKey<EntityType<?>> key(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("test", name));
    }

    /** Stands the player three blocks south of pos, eyes level with it, looking north at it. */
    static void lookAt(ServerPlayer player, BlockPos pos) {
        // Example: pos (0,65,0) puts the feet at (0.5,64,3.5), so the standing eye height falls
        // inside the block's row and the look ray meets its south face.
        player.setPos(pos.getX() + 0.5, pos.getY() - 1.0, pos.getZ() + 3.5);
        player.yRot = 180f;
        player.xRot = 0f;
    }

    static List<ButterflyEntity> butterflies(ServerLevel level) {
        // Scans every entity in the level; getFirst in the tests relies on only one butterfly
        // existing at that point.
        return level.getAllEntities().stream().filter(e -> e instanceof ButterflyEntity).map(e -> (ButterflyEntity) e).toList();
    }

    /**
     * JUnit makes a new test instance per method by default, so each test restores the values it
     * found when it began.
     */
    final int blockLimit = MTConfig.BUTTERFLY_EFFECT_BLOCK_LIMIT;
    final int chunkLimit = MTConfig.BUTTERFLY_EFFECT_CHUNK_LIMIT;
    final boolean singleUse = MTConfig.BUTTERFLY_EFFECT_SINGLE_USE;

    @AfterEach
    void restoreConfig() {
        MTConfig.BUTTERFLY_EFFECT_BLOCK_LIMIT = blockLimit;
        MTConfig.BUTTERFLY_EFFECT_CHUNK_LIMIT = chunkLimit;
        MTConfig.BUTTERFLY_EFFECT_SINGLE_USE = singleUse;
    }

    @Test
    void everyEffectIsRegisteredWithItsCategoryAndColour() {
        // Starting the host fills the registries; the loop then checks all 17 ids under the
        // mahoutsukai namespace, with the id as the failure message.
        GameHost.start(MahouTsukaiMod.class);
        for (String name : List.of("fear", "flung", "foresight", "garden_peace", "interesting_block", "insight", "immunity_exchange",
                "mana_taken_cooldown", "wall_stick", "borrowed_authority", "ba_cooldown", "authority_jump", "zap_cooldown",
                "fay_sight_eyes", "reverted", "acting", "abyss")) {
            assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(Identifier.fromNamespaceAndPath("mahoutsukai", name)), name);
        }
        MobEffect fear = ModEffects.FEAR.get();
        assertEquals(0xFFFFF0, fear.getColor());
        assertEquals(MobEffectCategory.BENEFICIAL, fear.getCategory());
        assertEquals(0xFC2D2D, ModEffects.FORESIGHT.get().getColor());
        assertEquals(MobEffectCategory.NEUTRAL, ModEffects.FORESIGHT.get().getCategory());
        assertEquals(0xFC2DE1, ModEffects.GARDEN_PEACE.get().getColor());
        assertEquals(0x9696FF, ModEffects.INTERESTING_BLOCK.get().getColor());
        assertEquals(MobEffectCategory.NEUTRAL, ModEffects.MANA_TAKEN_COOLDOWN.get().getCategory());
        // Compared with flung's colour rather than a literal, so the two must stay equal.
        assertEquals(ModEffects.FLUNG.get().getColor(), ModEffects.MANA_TAKEN_COOLDOWN.get().getColor());
    }

    @Test
    void fearedMobDropsItsTargetRunsAwayAndCannotTakeANewOneUntilFearEnds() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Knight");
        player.setPos(0, 64, 0);
        Brute brute = spawn(BRUTE, host.server.overworld(), 3, 64, 0);
        // The brute starts with both a target and a last attacker so the test can see fear clear
        // each of them.
        brute.setTarget(player);
        brute.setLastHurtByMob(player);
        assertSame(player, brute.getTarget());

        // Fear needs someone to flee from, stored in the mob's mahou data before the effect is
        // given.
        Utils.getLivingMahou(brute).setFearPerson(player.getUUID());
        // 20 ticks of fear; 10 ticks later it is still active and the brute has moved from x=3
        // past 4.5, away from the player at x=0.
        EffectUtil.buff(brute, ModEffects.FEAR, false, 20);
        host.tick(10);
        assertNull(brute.getTarget());
        assertNull(brute.getLastHurtByMob());
        assertTrue(brute.getX() > 4.5, "ran away from the player: " + brute.getX());
        // While feared, a new target is refused outright, not just dropped on the next tick.
        brute.setTarget(player);
        assertNull(brute.getTarget());

        // 10 + 11 = 21 ticks passes the 20-tick duration, so fear is gone and targeting works
        // again.
        host.tick(11);
        assertFalse(EffectUtil.hasBuff(brute, ModEffects.FEAR));
        brute.setTarget(player);
        assertSame(player, brute.getTarget());
    }

    @Test
    void playerHoldingCaliburnFrightensHostileMobsAroundHimFor100Ticks() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Arthur");
        player.setPos(0.5, 64, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.caliburn.get()));
        ServerLevel level = host.server.overworld();
        // The player is at x=0.5, so near is 4.5 blocks off and far 19.5; calm is close but lacks
        // Enemy.
        Brute near = spawn(BRUTE, level, 5, 64, 0);
        Brute far = spawn(BRUTE, level, 20, 64, 0);
        Calm calm = spawn(CALM, level, 5, 64, 3);

        // One tick is enough for the sword to act; the duration check allows a few ticks already
        // spent out of 100.
        host.tick(1);
        int left = EffectUtil.getEffectDuration(near, ModEffects.FEAR);
        assertTrue(left > 95 && left <= 100, "fear ticks " + left);
        assertEquals(player.getUUID(), Utils.getLivingMahou(near).getFearPerson());
        assertFalse(EffectUtil.hasBuff(far, ModEffects.FEAR));
        assertFalse(EffectUtil.hasBuff(calm, ModEffects.FEAR));

        // Emptying the hand stops any fresh fear, so after 100 more ticks the first one has run
        // out.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.tick(100);
        assertFalse(EffectUtil.hasBuff(near, ModEffects.FEAR));
    }

    @Test
    void flungEntitySpeedsUpWhileSoaringAndTheEffectEndsOnLanding() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Flyer");
        ServerLevel level = host.server.overworld();
        // A 40-block stone strip along x, whose top at y=65 is where the flight must end.
        for (int x = 0; x < 40; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 64, 0), STONE);
        }
        player.setPos(0.5, 66, 0.5);
        // aboveGroundTickCount is set high to show flung resets it.
        player.setDeltaMovement(0.23, 0.3, 0);
        player.connection.aboveGroundTickCount = 40;
        EffectUtil.buff(player, ModEffects.FLUNG, false, 200);

        // One tick takes x from 0.23 to 0.25 (0.23 × 25/23), y from 0.3 to 0.22, zeroes the
        // airborne counter and sets hurtMarked.
        host.tick(1);
        assertEquals(0.25, player.getDeltaMovement().x, 1e-9);
        assertEquals(0.22, player.getDeltaMovement().y, 1e-9);
        assertEquals(0, player.connection.aboveGroundTickCount);
        assertTrue(player.hurtMarked);
        host.tick(1);
        // A second tick scales x by 25/23 again: 0.25 × 25/23 ≈ 0.2717.
        assertEquals(0.25 * 25 / 23, player.getDeltaMovement().x, 1e-9);

        // Capped at 60 ticks but stops early once the effect is gone; landing must end it long
        // before its 200 ticks.
        for (int i = 0; i < 60 && EffectUtil.hasBuff(player, ModEffects.FLUNG); i++) {
            host.tick(1);
        }
        assertFalse(EffectUtil.hasBuff(player, ModEffects.FLUNG));
        assertTrue(player.onGround());
        assertEquals(65, player.getY(), 1e-9);
    }

    @Test
    void placingWithForesightSpawnsAButterflyInsteadOfTheBlock() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Seer");
        ServerLevel level = host.server.overworld();
        BlockPos wall = new BlockPos(0, 65, 0);
        level.setBlockAndUpdate(wall, STONE);
        lookAt(player, wall);
        BlockItem item = new BlockItem(STONE.getBlock(), new Item.Properties());
        ItemStack held = new ItemStack(item, 5);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        EffectUtil.buff(player, ModEffects.FORESIGHT, false, 600);
        // With single use off, foresight must survive the first butterfly.
        MTConfig.BUTTERFLY_EFFECT_SINGLE_USE = false;

        // Clicking the wall's south face aims the placement at (0,65,1), one block south of the
        // wall.
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 65.5, 1), Direction.SOUTH, wall, false);
        // The block is not placed; one item goes into the butterfly, taking the stack from 5 to 4.
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, hit);
        BlockPos placed = wall.relative(Direction.SOUTH);
        assertTrue(level.getBlockState(placed).isAir());
        ButterflyEntity butterfly = butterflies(level).getFirst();
        assertEquals(placed, butterfly.origPos);
        assertSame(STONE, butterfly.blockState);
        assertSame(item, butterfly.stack.getItem());
        assertEquals(1, butterfly.stack.getCount());
        assertEquals(4, held.getCount());
        assertEquals(1, player.getAdvancements().timesTriggered(ModTriggers.BUTTERFLY.get()));
        assertTrue(EffectUtil.hasBuff(player, ModEffects.FORESIGHT));

        // With single use on, a second butterfly is made and foresight is removed.
        MTConfig.BUTTERFLY_EFFECT_SINGLE_USE = true;
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, hit);
        assertEquals(2, butterflies(level).size());
        assertFalse(EffectUtil.hasBuff(player, ModEffects.FORESIGHT));

        EffectUtil.buff(player, ModEffects.FORESIGHT, false, 600);
        // A chunk limit of 0 refuses the butterfly, so the placement goes ahead normally: no new
        // butterfly, stone placed, stack down from 3 to 2.
        MTConfig.BUTTERFLY_EFFECT_CHUNK_LIMIT = 0;
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, hit);
        assertSame(STONE, level.getBlockState(placed), "a refused butterfly leaves the placement be");
        assertEquals(2, butterflies(level).size());
        assertEquals(2, held.getCount(), "and it costs one item");
    }

    @Test
    void breakingWithForesightKeepsTheBlockAndSpawnsAButterfly() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Breaker");
        ServerLevel level = host.server.overworld();
        BlockPos pos = new BlockPos(2, 65, 2);
        level.setBlockAndUpdate(pos, STONE);
        lookAt(player, pos);
        EffectUtil.buff(player, ModEffects.FORESIGHT, false, 600);
        // Single use is on so the second break below runs without foresight.
        MTConfig.BUTTERFLY_EFFECT_SINGLE_USE = true;

        // destroyBlock reports false when a butterfly takes the break's place and the stone stays.
        assertFalse(player.gameMode.destroyBlock(pos));
        assertSame(STONE, level.getBlockState(pos));
        ButterflyEntity butterfly = butterflies(level).getFirst();
        assertEquals(pos, butterfly.origPos);
        assertSame(STONE, butterfly.blockState);
        // The face is SOUTH because lookAt puts the player south of the block.
        assertEquals(Direction.SOUTH, butterfly.face);
        assertEquals(1, player.getAdvancements().timesTriggered(ModTriggers.BUTTERFLY.get()));
        assertFalse(EffectUtil.hasBuff(player, ModEffects.FORESIGHT));

        // Foresight was used up, so this break goes through and leaves air.
        assertTrue(player.gameMode.destroyBlock(pos));
        assertTrue(level.getBlockState(pos).isAir());
    }

    /** Breaks each block once (standing before it) and says which breaks made a butterfly. */
    static List<Boolean> breakAll(ServerPlayer player, BlockPos... positions) {
        ServerLevel level = player.level();
        // Each step puts the stone back, faces it and gives foresight again, so every break has
        // the same setup; true means destroyBlock returned false, i.e. a butterfly was made.
        return java.util.Arrays.stream(positions).map(p -> {
            level.setBlockAndUpdate(p, STONE);
            lookAt(player, p);
            EffectUtil.buff(player, ModEffects.FORESIGHT, false, 600);
            return !player.gameMode.destroyBlock(p);
        }).toList();
    }

    @Test
    void butterflyLimitsPerBlockAndPerChunkStopFurtherButterflies() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Limited");
        MTConfig.BUTTERFLY_EFFECT_SINGLE_USE = false;
        BlockPos a = new BlockPos(3, 65, 3);
        BlockPos b = new BlockPos(8, 65, 3);
        BlockPos c = new BlockPos(3, 70, 9);

        // Block limit 2: the third break of the same block makes no butterfly.
        MTConfig.BUTTERFLY_EFFECT_BLOCK_LIMIT = 2;
        MTConfig.BUTTERFLY_EFFECT_CHUNK_LIMIT = 10;
        assertEquals(List.of(true, true, false), breakAll(player, a, a, a));

        // The host is restarted before the chunk-limit part.
        host = GameHost.start(MahouTsukaiMod.class);
        player = host.join("Limited");
        MTConfig.BUTTERFLY_EFFECT_BLOCK_LIMIT = 10;
        MTConfig.BUTTERFLY_EFFECT_CHUNK_LIMIT = 2;
        // a (3,3), b (8,3) and c (3,9) are all in chunk (0,0), so c is the third and is refused;
        // x=19 is in chunk 1 (19 >> 4 = 1) and is allowed.
        assertEquals(List.of(true, true, false, true), breakAll(player, a, b, c, new BlockPos(19, 65, 3)));

        MTConfig.BUTTERFLY_EFFECT_CHUNK_LIMIT = 0;
        // A limit of 0 refuses even in chunk (2,2), where nothing has been made yet.
        assertEquals(List.of(false), breakAll(player, new BlockPos(40, 65, 40)));
    }

    @Test
    void butterfliesOnAChunksEastAndSouthEdgeCountTowardItsLimit() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Edger");
        MTConfig.BUTTERFLY_EFFECT_SINGLE_USE = false;
        MTConfig.BUTTERFLY_EFFECT_CHUNK_LIMIT = 1;
        // x=15 is the last column of chunk 0; its butterfly counts, so x=4 in the same chunk is
        // refused.
        assertEquals(List.of(true, false), breakAll(player, new BlockPos(15, 65, 2), new BlockPos(4, 65, 2)));
        // Same on z: z=15 in chunk (2,0) counts, so z=4 there is refused.
        assertEquals(List.of(true, false), breakAll(player, new BlockPos(36, 65, 15), new BlockPos(36, 65, 4)));
    }

    @Test
    void wallStickJumpNeedsGroundOrAWallBeside() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Climber");
        ServerLevel level = host.server.overworld();
        // A wall block at x=1, the player's feet level with it.
        level.setBlockAndUpdate(new BlockPos(1, 70, 0), STONE);
        player.setPos(0.5, 70, 0.5);
        // A player is 0.6 wide, so at x=0.5 its edge is at 0.8, 0.2 short of the wall face at x=1.
        assertFalse(WallStickPotion.onWallOrGround(player));
        // At x=0.65 the edge is at 0.95, 0.05 from the wall, which counts as beside it.
        player.setPos(0.65, 70, 0.5);
        assertTrue(WallStickPotion.onWallOrGround(player));

        // Stone with its top at y=64; from y=64.05 the player lands on it within 2 ticks.
        level.setBlockAndUpdate(new BlockPos(0, 63, 5), STONE);
        player.setPos(0.5, 64.05, 5.5);
        host.tick(2);
        assertTrue(player.onGround());
        assertTrue(WallStickPotion.onWallOrGround(player));
    }

    /** Holds the key down for ticks client ticks, then lets it go for one more. */
    static void hold(GameHost host, KeyMapping key, int ticks) {
        // Pressing the key's default binding acts as the player holding it; the extra tick after
        // release lets the release be handled.
        KeyMapping.set(key.getDefaultKey(), true);
        host.tick(ticks);
        KeyMapping.set(key.getDefaultKey(), false);
        host.tick(1);
    }

    @Test
    void borrowedAuthorityKeysHitALookedAtSkeletonJumpAlongTheLookAndClingToAWall() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Authority");
        ServerLevel level = host.server.overworld();
        // Ground under the player and under the skeleton, plus a wall at x=1 for the cling part.
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), STONE);
        level.setBlockAndUpdate(new BlockPos(0, 63, 10), STONE);
        level.setBlockAndUpdate(new BlockPos(1, 70, 0), STONE);
        Skeleton skeleton = spawn(EntityType.SKELETON, level, 0.5, 64, 10.5);
        host.track(skeleton);
        Options keys = host.client.options;
        // Runs first without and then with borrowed authority, so each check shows the effect
        // makes the difference.
        for (boolean authority : new boolean[] {false, true}) {
            if (authority) {
                EffectUtil.buff(player, ModEffects.BORROWED_AUTHORITY, false, 1000);
            }
            List<Player> both = List.of(player, host.client.player);
            // Server and client players are moved together so both sides agree on where the player
            // stands.
            both.forEach(p -> p.setPos(0.5, 64, 0.5));
            host.tick(2);
            hold(host, keys.keyAttack, 1);
            // The skeleton is 10 blocks south; only with authority does the swing reach it, taking
            // health from 20 to 19.
            assertEquals(authority ? 19f : 20f, skeleton.getHealth());
            hold(host, keys.keyJump, 12);
            // Holding jump 12 ticks gives a push of 3 along the look, which is south (+z); without
            // authority z stays 0.
            assertEquals(authority ? 3 : 0, player.getDeltaMovement().z, 1e-9, "held 12 ticks: strength 3 along the look (south)");

            // Same spot as the wall test, x=0.65 beside the wall at x=1, with motion cleared so
            // only the cling holds the height.
            both.forEach(p -> { p.setPos(0.65, 70, 0.5); p.setDeltaMovement(0, 0, 0); });
            KeyMapping.set(keys.keyShift.getDefaultKey(), true);
            host.tick(5);
            // With shift held, both players stay at exactly y=70 only under authority; without it
            // they fall.
            assertEquals(authority, player.getY() == 70 && host.client.player.getY() == 70, "hangs beside the wall");
            KeyMapping.set(keys.keyShift.getDefaultKey(), false);
            // Releasing shift lets both fall below 70 within 3 ticks.
            host.tick(3);
            assertTrue(player.getY() < 70 && host.client.player.getY() < 70);
        }
    }

    @Test
    void theAttackKeyWithForesightMakesAButterfly() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Swinger");
        hold(host, host.client.options.keyAttack, 1);
        // Without foresight a swing makes no butterfly.
        assertTrue(butterflies(host.server.overworld()).isEmpty());
        EffectUtil.buff(player, ModEffects.FORESIGHT, false, 600);
        // The same swing with foresight makes exactly one butterfly.
        hold(host, host.client.options.keyAttack, 1);
        assertEquals(1, butterflies(host.server.overworld()).size());
    }
}
