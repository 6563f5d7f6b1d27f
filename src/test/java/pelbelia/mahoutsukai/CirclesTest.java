/*
 * Drives a running game host through what a player does with the mod's magic circles: using each
 * scroll circle, who may use one and whether its caster survives a save, the recipe registry,
 * drawing circles from dropped catalysts with a key, power consolidation digging its lakes, and
 * the cup of heaven network search. The static helpers place blocks through the placement hook,
 * use them with an empty hand and count items, so each test reads like play. Tests that change
 * MTConfig statics rely on restoreConfig to put the captured values back.
 */
package pelbelia.mahoutsukai;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import host.GameHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import pelbelia.mahoutsukai.block.BlockBase;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.block.spells.MahoujinRecipeRegistrar;
import pelbelia.mahoutsukai.block.spells.SingleUseMahoujinBlockTileEntity;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ScrollGiver;
import pelbelia.mahoutsukai.tile.circuits.ManaCircuitTileEntity;
import pelbelia.mahoutsukai.tile.mystic.CupOfHeavenMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.projection.PowerConsolidationMahoujinTileEntity;
import pelbelia.mahoutsukai.util.Utils;

/** The magic-circle blocks and their block entities, as a player places and uses them. */
class CirclesTest {
    /**
     * Read once when the class loads, before any test rewrites these static config fields, so they
     * hold the configured values to put back.
     */
    static final int CYCLE = MTConfig.POWER_CONSOLIDATION_LAKE_CYCLE, RADIUS = MTConfig.POWER_CONSOLIDATION_LAKE_RADIUS,
            BATCH = MTConfig.HEAVENS_CUP_BATCH_SIZE;

    /**
     * Runs after every test, passed or failed; the config fields are shared statics, so without
     * this a test's cycle of 5 or batch of 1 would carry into the next test.
     */
    @AfterEach
    void restoreConfig() {
        MTConfig.POWER_CONSOLIDATION_LAKE_CYCLE = CYCLE;
        MTConfig.POWER_CONSOLIDATION_LAKE_RADIUS = RADIUS;
        MTConfig.HEAVENS_CUP_BATCH_SIZE = BATCH;
    }

    /** Places block at pos as the game does when placer puts it down. */
    static BlockEntity place(Level level, BlockPos pos, Block block, Player placer) {
        // Setting the block creates its block entity; setPlacedBy then runs the game's placement
        // hook with the placer, which the tests below rely on to record the caster.
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        block.setPlacedBy(level, pos, block.defaultBlockState(), placer, ItemStack.EMPTY);
        return level.getBlockEntity(pos);
    }

    static InteractionResult use(Level level, BlockPos pos, Player player) {
        // Right-clicks with an empty hand at the block's centre, hitting its top face.
        return level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
    }

    static int count(Player player, Item item) {
        // Sums over every slot, so a scroll split over two stacks counts in full; 0 when the
        // player has none.
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            n += stack.getItem() == item ? stack.getCount() : 0;
        }
        return n;
    }

    static Map<Supplier<? extends Block>, Supplier<Item>> scrollOfEachCircle() {
        // Insertion order decides which circle stands at which x in the use test; the values stay
        // suppliers and callers resolve them after GameHost.start. Nineteen circles, each paired
        // with the scroll it should hand out.
        Map<Supplier<? extends Block>, Supplier<Item>> m = new LinkedHashMap<>();
        m.put(ModBlocks.borrowedAuthority, ModItems.borrowedAuthorityScroll);
        m.put(ModBlocks.cupOfHeaven, ModItems.cupOfHeavenScroll);
        m.put(ModBlocks.damageReplication, ModItems.damageReplicationScroll);
        m.put(ModBlocks.mysticStaff, ModItems.explosionStaffScroll);
        m.put(ModBlocks.rhoAias, ModItems.rhoAiasScroll);
        m.put(ModBlocks.spatialDisorientation, ModItems.spatialDisorientationScroll);
        m.put(ModBlocks.projection, ModItems.projectionScroll);
        m.put(ModBlocks.proximityProjection, ModItems.proximityProjectionScroll);
        m.put(ModBlocks.realityMarble, ModItems.realityMarbleScroll);
        m.put(ModBlocks.strengthening, ModItems.strengtheningScroll);
        m.put(ModBlocks.treasuryProjection, ModItems.treasuryProjectionScroll);
        m.put(ModBlocks.weaponShooter, ModItems.weaponShooterScroll);
        m.put(ModBlocks.fallenDown, ModItems.fallenDownScroll);
        m.put(ModBlocks.gandr, ModItems.gandrScroll);
        m.put(ModBlocks.geas, ModItems.geasScroll);
        m.put(ModBlocks.presenceConcealment, ModItems.presenceConcealmentScroll);
        m.put(ModBlocks.probabilityAlter, ModItems.probabilityAlterScroll);
        m.put(ModBlocks.retribution, ModItems.retributionScroll);
        m.put(ModBlocks.selectiveDisplacement, ModItems.selectiveDisplacementScroll);
        return m;
    }

    @Test
    void usingACompletedCircleHandsItsCasterTheScrollAndUsesItUp() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer caster = host.join("Caster");
        ServerLevel level = host.server.overworld();
        // x is raised by 3 before each placement, so the circles stand at x 3, 6, 9 and on, each
        // on its own block with room between.
        int x = 0;
        for (Map.Entry<Supplier<? extends Block>, Supplier<Item>> e : scrollOfEachCircle().entrySet()) {
            BlockPos pos = new BlockPos(x += 3, 64, 0);
            place(level, pos, e.getKey().get(), caster);
            // A completed circle answers SUCCESS for its caster, hands over exactly one scroll and
            // is then gone with its block entity; a second use hits air and gets PASS.
            assertEquals(InteractionResult.SUCCESS, use(level, pos, caster));
            assertEquals(1, count(caster, e.getValue().get()), e.getValue().get().toString());
            assertTrue(level.getBlockState(pos).isAir());
            assertNull(level.getBlockEntity(pos));
            assertEquals(InteractionResult.PASS, use(level, pos, caster));
        }
        // Checked again after all nineteen: no later circle handed over another geas scroll.
        assertEquals(1, count(caster, ModItems.geasScroll.get()));
    }

    @Test
    void onlyTheCasterGetsTheScrollAndTheCasterIsSaved() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer caster = host.join("Caster");
        ServerPlayer stranger = host.join("Stranger");
        ServerLevel level = host.server.overworld();
        BlockPos pos = new BlockPos(5, 64, 5);
        MahoujinTileEntity tile = (MahoujinTileEntity) place(level, pos, ModBlocks.geas.get(), caster);
        // A stranger's use gets PASS, gives nothing, and leaves the very same block entity in
        // place, still holding the caster's player object.
        assertEquals(InteractionResult.PASS, use(level, pos, stranger));
        assertEquals(0, count(stranger, ModItems.geasScroll.get()));
        assertSame(tile, level.getBlockEntity(pos));
        assertSame(caster, tile.getCaster());

        // A round trip through a tag into a new block entity; after loading, only the caster's
        // UUID is compared.
        TagValueOutput out = TagValueOutput.createWithoutContext();
        tile.saveWithoutMetadata(out);
        MahoujinTileEntity loaded = ModBlocks.geas.get().createTileEntity(pos, level.getBlockState(pos), level);
        loaded.loadWithComponents(TagValueInput.create(out.buildResult()));
        assertEquals(caster.getUUID(), loaded.getCasterUUID());
    }

    @Test
    void everyClothRecipeMakesASingleUseCircleWhoseTileAnswersWithoutALevel() {
        GameHost.start(MahouTsukaiMod.class);
        // Emerald with two diamonds makes power consolidation, a recipe that needs no cloth.
        var catalysts = MahoujinRecipeRegistrar.makeRecipe(MahoujinRecipeRegistrar.POWDERED_EMERALD,
                MahoujinRecipeRegistrar.POWDERED_DIAMOND, MahoujinRecipeRegistrar.POWDERED_DIAMOND);
        assertSame(ModBlocks.powerConsolidation.get(), MahoujinRecipeRegistrar.recipes.get(catalysts));
        assertFalse(MahoujinRecipeRegistrar.needsCloth.get(catalysts));
        Map<Block, Item> expected = new LinkedHashMap<>();
        scrollOfEachCircle().forEach((block, scroll) -> expected.put(block.get(), scroll.get()));
        Map<Block, Item> given = new LinkedHashMap<>();
        for (var entry : MahoujinRecipeRegistrar.recipes.entrySet()) {
            // Every catalyst name of every recipe, cloth or not, must be a registered ingredient;
            // the name is the failure message.
            entry.getKey().getOrder().forEach(c -> assertNotNull(MahoujinRecipeRegistrar.ingredients.get(c), c));
            if (!MahoujinRecipeRegistrar.needsCloth.get(entry.getKey())) {
                continue;
            }
            BlockBase block = entry.getValue();
            // Built with a null level to show getItemToGive needs none; each call must return a
            // new stack, not a shared one.
            var tile = ((SingleUseMahoujinBlockTileEntity<?>) block).createTileEntity(BlockPos.ZERO, block.defaultBlockState(), null);
            assertNull(tile.getLevel());
            ItemStack first = ((ScrollGiver) tile).getItemToGive();
            assertNotSame(first, ((ScrollGiver) tile).getItemToGive());
            given.put(block, first.getItem());
        }
        // Map equality ignores order, so the cloth recipes must give exactly the nineteen scrolls
        // listed; with power consolidation that makes twenty recipes.
        assertEquals(expected, given);
        assertEquals(20, MahoujinRecipeRegistrar.recipes.size());
    }

    /** Drops the stacks from player, who stands on the blank circle at pos looking down, then draws with the key. */
    static List<ItemEntity> dropAndDraw(GameHost host, ServerPlayer player, BlockPos pos, ItemStack... catalysts) {
        // Standing at the block's centre with pitch 90 faces straight down onto the circle.
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        player.setRot(0, 90);
        for (ItemStack stack : catalysts) {
            player.drop(stack, false);
        }
        // Presses M through the key test's helper; one tick lets the server act on it.
        OverlaysScreensAndKeysTest.press(GLFW.GLFW_KEY_M);
        host.tick(1);
        return player.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos));
    }

    @Test
    void theDrawKeyTurnsTheCatalystsOnTheBlankCircleIntoTheirCircleWithTheDrawerAsCaster() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer caster = host.join("Caster");
        ServerLevel level = host.server.overworld();
        BlockPos pos = new BlockPos(0, 64, 0), bare = new BlockPos(5, 64, 0);
        place(level, pos.below(), ModBlocks.spellCloth.get(), caster);
        place(level, pos, ModBlocks.mahoujin.get(), caster);
        // On cloth, two iron and one quartz are used up and leave no item entities; they draw
        // projection with the drawer as caster, and its use gives the projection scroll.
        assertEquals(List.of(), dropAndDraw(host, caster, pos, new ItemStack(ModItems.powderedIron.get(), 2),
                new ItemStack(ModItems.powderedQuartz.get())));
        assertSame(ModBlocks.projection.get(), level.getBlockState(pos).getBlock());
        assertSame(caster, ((MahoujinTileEntity) level.getBlockEntity(pos)).getCaster());
        assertEquals(InteractionResult.SUCCESS, use(level, pos, caster));
        assertEquals(1, count(caster, ModItems.projectionScroll.get()));

        // On plain dirt the no-cloth recipe still draws power consolidation.
        level.setBlockAndUpdate(bare.below(), Blocks.DIRT.defaultBlockState());
        place(level, bare, ModBlocks.mahoujin.get(), caster);
        dropAndDraw(host, caster, bare, new ItemStack(ModItems.powderedDiamond.get(), 2), new ItemStack(ModItems.powderedEmerald.get()));
        assertSame(ModBlocks.powerConsolidation.get(), level.getBlockState(bare).getBlock());
    }

    @Test
    void aWrongSetOrAClothRecipeWithoutClothDrawsNothingAndLeavesTheItems() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer caster = host.join("Caster");
        ServerLevel level = host.server.overworld();
        BlockPos pos = new BlockPos(0, 64, 0);
        // With dirt below, the cloth recipe of two iron and one quartz is refused: both stacks
        // stay and the circle stays blank.
        level.setBlockAndUpdate(pos.below(), Blocks.DIRT.defaultBlockState());
        place(level, pos, ModBlocks.mahoujin.get(), caster);
        assertEquals(2, dropAndDraw(host, caster, pos, new ItemStack(ModItems.powderedIron.get(), 2),
                new ItemStack(ModItems.powderedQuartz.get())).size());
        assertSame(ModBlocks.mahoujin.get(), level.getBlockState(pos).getBlock());

        level.setBlockAndUpdate(pos.below(), ModBlocks.spellCloth.get().defaultBlockState());
        // The cloth is now in place, but the two leftover stacks plus one more iron make three
        // item entities, three iron and one quartz, so nothing is drawn.
        assertEquals(3, dropAndDraw(host, caster, pos, new ItemStack(ModItems.powderedIron.get())).size());
        assertSame(ModBlocks.mahoujin.get(), level.getBlockState(pos).getBlock());
    }

    @Test
    void powerConsolidationPaysEachCycleDigsItsLakeAndRemovesItself() {
        // With a 5-tick cycle each host.tick(5) below is one cycle; with radius 4, lakes of radius
        // 1, 2 and 3 come before the circle removes itself.
        MTConfig.POWER_CONSOLIDATION_LAKE_CYCLE = 5;
        MTConfig.POWER_CONSOLIDATION_LAKE_RADIUS = 4;
        int cost = MTConfig.POWER_CONSOLIDATION_LAKE_MANA_COST;
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer caster = host.join("Caster");
        ServerLevel level = host.server.overworld();
        BlockPos c = new BlockPos(0, 70, 0);
        Block dirt = Blocks.DIRT, murky = ModBlocks.murkyFluid.get();
        // One short of the cost, so the first cycle goes unpaid.
        Utils.getPlayerMahou(caster).setStoredMana(cost - 1);
        place(level, c, ModBlocks.powerConsolidation.get(), caster);

        // Unpaid: the caster is short and no battery is near.
        host.tick(5);
        assertTrue(level.getBlockState(c.below()).isAir());
        assertEquals(cost - 1, Utils.getPlayerMahou(caster).getStoredMana());

        // Paid by the caster's battery: the first lake is the block below.
        ManaCircuitTileEntity battery = (ManaCircuitTileEntity) place(level, c.offset(3, 0, 0), ModBlocks.manaCircuit.get(), caster);
        battery.setMana(cost);
        host.tick(5);
        // A radius-1 lake is the single block below: dirt there, and still air beside it at (1,
        // -1, 0).
        assertSame(dirt, level.getBlockState(c.below()).getBlock());
        assertTrue(level.getBlockState(c.offset(1, -1, 0)).isAir());
        assertEquals(0, battery.getMana());
        assertEquals(cost - 1, Utils.getPlayerMahou(caster).getStoredMana());

        // Paid by the caster: radius 2, still all dirt.
        Utils.getPlayerMahou(caster).setStoredMana(2 * cost);
        host.tick(5);
        // Radius 2 reaches the diagonal (1, -1, 1) and two deep at (0, -2, 0); 2 × cost minus one
        // cost leaves cost.
        assertSame(dirt, level.getBlockState(c.offset(1, -1, 1)).getBlock());
        assertSame(dirt, level.getBlockState(c.offset(0, -2, 0)).getBlock());
        assertEquals(cost, Utils.getPlayerMahou(caster).getStoredMana());

        // Progress survives a save and load of the circle.
        TagValueOutput out = TagValueOutput.createWithoutContext();
        // The circle is saved, replaced by air and then a new one, and the saved tag is loaded
        // into it; the next cycle must go on at radius 3, not start again at 1.
        level.getBlockEntity(c).saveWithoutMetadata(out);
        CompoundTag saved = out.buildResult();
        level.setBlockAndUpdate(c, Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(c, ModBlocks.powerConsolidation.get().defaultBlockState());
        level.getBlockEntity(c).loadWithComponents(TagValueInput.create(saved));

        // Radius 3: murky fluid inside a dirt rim, below the circle only, never over a block entity.
        BlockPos kept = c.offset(0, -1, 1);
        // A geas circle on a block the radius-3 lake would otherwise fill.
        place(level, kept, ModBlocks.geas.get(), caster);
        host.tick(5);
        // Radius 3 fills the centre column and (1, -1, 0) with murky fluid, while the diagonal (1,
        // -1, 1) and the depth-3 block (0, -3, 0) become the dirt rim; the circle's own layer at
        // (1, 0, 0) stays air.
        assertSame(murky, level.getBlockState(c.below()).getBlock());
        assertSame(murky, level.getBlockState(c.offset(1, -1, 0)).getBlock());
        assertSame(dirt, level.getBlockState(c.offset(1, -1, 1)).getBlock());
        assertSame(dirt, level.getBlockState(c.offset(0, -3, 0)).getBlock());
        assertTrue(level.getBlockState(c.offset(1, 0, 0)).isAir());
        assertSame(ModBlocks.geas.get(), level.getBlockState(kept).getBlock());
        // The one remaining cost paid for this lake, leaving 0.
        assertEquals(0, Utils.getPlayerMahou(caster).getStoredMana());

        // After the last lake (radius 4 - 1) the circle removes itself, paying nothing.
        assertInstanceOf(PowerConsolidationMahoujinTileEntity.class, level.getBlockEntity(c));
        host.tick(5);
        assertTrue(level.getBlockState(c).isAir());
        assertNull(level.getBlockEntity(c));
    }

    @Test
    void cupOfHeavenNetworkLinksTheCastersCirclesWithinReach() {
        // One node per tick, so the search spans several ticks and cannot call back during
        // buildNetwork.
        MTConfig.HEAVENS_CUP_BATCH_SIZE = 1;
        int d = MTConfig.HEAVENS_CUP_NETWORK_DISTANCE;
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer caster = host.join("Caster");
        ServerPlayer other = host.join("Other");
        ServerLevel level = host.server.overworld();
        Block cup = ModBlocks.cupOfHeaven.get();
        // The caster's cups stand d apart at 0, d and 2d, with a fourth at 4d, 2d past the last
        // and out of reach; the other player's cup sits one block diagonally from start, and the
        // caster's geas circle two blocks off.
        CupOfHeavenMahoujinTileEntity start = (CupOfHeavenMahoujinTileEntity) place(level, new BlockPos(0, 64, 0), cup, caster);
        place(level, new BlockPos(d, 64, 0), cup, caster);
        place(level, new BlockPos(2 * d, 64, 0), cup, caster);
        place(level, new BlockPos(4 * d, 64, 0), cup, caster);
        place(level, new BlockPos(1, 64, 1), cup, other);
        place(level, new BlockPos(0, 64, 2), ModBlocks.geas.get(), caster);

        List<Set<BlockPos>> results = new ArrayList<>();
        // The found set is copied before it is stored; the null-owner search must add nothing.
        start.buildNetwork(caster.getUUID(), found -> results.add(new HashSet<>(found)));
        start.buildNetwork(null, found -> results.add(found));
        assertTrue(results.isEmpty(), "one node per tick: not done yet");
        host.tick(5);
        // Exactly one result: the chain of the caster's three linked cups, without the other
        // player's cup, the geas circle or the far cup.
        assertEquals(List.of(Set.of(new BlockPos(0, 64, 0), new BlockPos(d, 64, 0), new BlockPos(2 * d, 64, 0))), results);
    }
}
