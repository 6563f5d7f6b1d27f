/*
 * Tests the staff's beam entity. Each test puts the caster on a floor, turned toward a mob five
 * blocks north, uses the staff, ticks the server and counts the LightningEntity beams within 40
 * blocks of the caster. A plain use keeps the caster using the item, and the beam deals damage
 * once per second, timed against ServerHandler.tickCounter. A sneaking use zaps once after eight
 * ticks and puts the target on a cooldown. The client test tracks the entities to the client side
 * and inspects the segment arrays the beam builds there, and correct is called directly on a bare
 * beam.
 */
package pelbelia.mahoutsukai.entity;

import static org.junit.jupiter.api.Assertions.*;
import static pelbelia.mahoutsukai.entity.EntityWorld.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.item.ItemStack;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.mahoujin.LightningEntity;
import pelbelia.mahoutsukai.handlers.ServerHandler;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

/** The Emrys staff's beam: focused and zap modes on the server, the jagged shape on the client. */
class LightningTest {
    final GameHost host = GameHost.start(MahouTsukaiMod.class);
    final ServerLevel level = host.server.overworld();
    final ServerPlayer caster = host.join("Emrys");

    /** The caster on the floor holding the staff, the target five blocks north, where he looks. */
    <T extends LivingEntity> T target(EntityType<T> type) {
        floor(level, 8);
        caster.setPos(0.5, 1, 0.5);
        // A yaw of 180 faces negative z, where the target is spawned at z -4.5.
        caster.yRot = 180f;
        caster.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.emrysStaff.get()));
        return spawn(type, level, 0.5, 1, -4.5);
    }

    InteractionResult useStaff() {
        // Calls the held item's use directly, with the caster and the main hand, and returns its
        // result.
        return caster.getMainHandItem().getItem().use(level, caster, InteractionHand.MAIN_HAND);
    }

    List<LightningEntity> beams() {
        // Beams are searched within 40 blocks of the caster, which takes in the target five blocks
        // away.
        return level.getEntitiesOfClass(LightningEntity.class, caster.getBoundingBox().inflate(40));
    }

    /** Ticks until the server's tick counter is a multiple of 20 plus one more tick. */
    void tickPastSecond() {
        // The do-while always ticks at least once, so calling it again right after a stop moves on
        // a full second. For example, a counter at 21 runs on to 41.
        do {
            host.tick(1);
        } while (ServerHandler.tickCounter % 20 != 1);
    }

    @Test
    void focusedBeamHurtsEverySecondUntilTheStaffIsLowered() {
        LivingEntity target = target(EntityType.SKELETON);
        // CONSUME while the caster keeps using the item marks the focused mode, and exactly one
        // beam exists.
        assertEquals(InteractionResult.CONSUME, useStaff());
        assertTrue(caster.isUsingItem());
        assertEquals(1, beams().size());
        float full = target.getHealth();
        tickPastSecond();
        assertEquals(full - (float) MTConfig.EMRYS_DAMAGE_FOCUSED_PER_SECOND, target.getHealth());
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.LIGHTNING_BOLT_IMPACT), "the hit cracks");
        // Ten more ticks stay inside the same second, so the health must not drop again.
        host.tick(10);
        assertEquals(full - (float) MTConfig.EMRYS_DAMAGE_FOCUSED_PER_SECOND, target.getHealth(), "once a second");
        tickPastSecond();
        assertEquals(full - 2 * (float) MTConfig.EMRYS_DAMAGE_FOCUSED_PER_SECOND, target.getHealth());
        // Lowering the staff removes the beam by the next tick.
        caster.stopUsingItem();
        host.tick(1);
        assertTrue(beams().isEmpty());
        assertNull(Utils.getPlayerMahou(caster).getMandatoryFun(), "no phantom was hit");
    }

    @Test
    void focusedBeamEndsOutOfRangeAndCountsAPhantomHit() {
        Phantom phantom = target(EntityType.PHANTOM);
        caster.startUsingItem(InteractionHand.MAIN_HAND);
        // The beam is built directly with the phantom as target. The caster is marked as using the
        // item, since lowering the staff ends a focused beam.
        level.addFreshEntity(new LightningEntity(level, caster, phantom, 1, 1, 1, 1, 0.1f, false));
        tickPastSecond();
        // Hitting a phantom stores TRUE under EMRYS_HIT_PHANTOM in the caster's data, which stayed
        // null in the skeleton test.
        assertEquals(Boolean.TRUE, Utils.getPlayerMahou(caster).getMandatoryFun().get("EMRYS_HIT_PHANTOM"));
        assertEquals(1, beams().size());
        // z = -2 * range - 5 is well beyond the beam's maximum range, so the beam ends on the next
        // tick.
        phantom.setPos(0.5, 1, -2 * MTConfig.EMRYS_MAX_RANGE - 5);
        host.tick(1);
        assertTrue(beams().isEmpty());
    }

    @Test
    void aBeamLoadedFromASaveEnds() {
        LivingEntity target = target(EntityType.SKELETON);
        // A beam rebuilt from its own save and added to the level is removed within one tick.
        LightningEntity loaded = reload(new LightningEntity(level, caster, target, 1, 1, 1, 1, 0.1f, true));
        level.addFreshEntity(loaded);
        host.tick(1);
        assertTrue(loaded.isRemoved());
    }

    @Test
    void zapStrikesOnceAfterEightTicksGivesTheCooldownAndEnds() {
        LivingEntity target = target(EntityType.SKELETON);
        // Sneaking chooses the zap: use still returns CONSUME, but the caster is not left using
        // the item.
        caster.setShiftKeyDown(true);
        assertEquals(InteractionResult.CONSUME, useStaff());
        assertFalse(caster.isUsingItem());
        float full = target.getHealth();
        // Eight ticks go by with the beam present and no damage. The ninth tick strikes once.
        host.tick(8);
        assertEquals(full, target.getHealth());
        assertEquals(1, beams().size());
        host.tick(1);
        assertEquals(full - (float) MTConfig.EMRYS_DAMAGE_ZAP, target.getHealth());
        assertTrue(EffectUtil.hasBuff(target, ModEffects.ZAP_COOLDOWN));
        assertSame(caster, target.getLastHurtByMob(), "the zap is credited to the caster");
        host.tick(1);
        assertTrue(beams().isEmpty());
        // Using the staff again while the target has ZAP_COOLDOWN returns FAIL and makes no beam.
        assertEquals(InteractionResult.FAIL, useStaff(), "still on cooldown");
        assertTrue(beams().isEmpty());
    }

    @Test
    void clientBuildsAJaggedPathWhoseSegmentsSumToTheDistance() {
        LivingEntity target = target(EntityType.SKELETON);
        // The client's player copy is placed and turned like the caster, because the client beam's
        // caster resolves to host.client.player.
        host.client.player.setPos(caster.position());
        host.client.player.yRot = caster.yRot;
        // host.track returns the client-side copy of the entity.
        LivingEntity shownTarget = host.track(target);
        useStaff();
        LightningEntity shown = host.track(beams().getFirst());
        // The first tick resolves the target and caster ids on the client; the shape is checked as
        // rolled only after the second.
        host.tick(1);
        assertSame(shownTarget, shown.target, "ids resolve on the client");
        assertSame(host.client.player, shown.caster);
        host.tick(1);
        assertTrue(shown.rolled);
        assertTrue(shown.segments >= 6 && shown.segments <= 9);
        // The distance from the beam's look position to the target's eye. The segment lengths must
        // add up to it within 1e-4.
        float distance = (float) shownTarget.getEyePosition(1).subtract(shown.setLookPos(true)).length();
        float sum = 0;
        for (float s : shown.segmentlengths) {
            sum += s;
        }
        assertEquals(distance, sum, 1e-4);
        assertEquals(0f, shown.offshootlengths[shown.segments - 1], "it ends on the target");
        float side = 0;
        for (int i = 0; i < shown.segments; i++) {
            // Each real length is at least its segment length, and a non-zero total of absolute
            // pitches shows that the path bends.
            assertTrue(shown.reallengths[i] >= shown.segmentlengths[i]);
            side += Math.abs(shown.pitchs[i]);
        }
        assertTrue(side > 0, "jagged");
        // The server-side beam never fills segmentlengths.
        assertNull(beams().getFirst().segmentlengths, "the server builds no shape");
    }

    @Test
    void correctTrimsFromTheFarEndAndNeverLengthens() {
        LightningEntity beam = new LightningEntity(level);
        beam.segmentlengths = new float[] {2, 1, 1};
        // correct trims from the far end. With a total of 4 and a limit of 3.5, 0.5 comes off the
        // last segment. With a limit of 2.5 the cut is 1: the last 0.5 goes to 0 and the other 0.5
        // comes off the middle. A limit of 10 is above the total of 2.5, so nothing changes.
        beam.correct(3.5f);
        assertArrayEquals(new float[] {2, 1, 0.5f}, beam.segmentlengths);
        beam.correct(2.5f);
        assertArrayEquals(new float[] {2, 0.5f, 0}, beam.segmentlengths);
        beam.correct(10f);
        assertArrayEquals(new float[] {2, 0.5f, 0}, beam.segmentlengths);
    }
}
