/*
 * Tests that the fake skeleton and spider record hits in their own fakeHealth counter, which
 * starts at 5e6, while getHealth stays at 20, and that NeoForge damage events still shape those
 * hits. A static initializer registers two listeners on the global event bus once, when the class
 * loads. They act only on the entities held in the static fields shielded and halved, which a test
 * sets just before a hit and sets back to null afterwards.
 */
package pelbelia.mahoutsukai.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.util.FakeSkeleton;
import pelbelia.mahoutsukai.util.FakeSpider;

/** The fake skeleton and spider count damage in fakeHealth, through the damage events, and keep their health. */
class FakeMobsTest {
    /** The entity whose incoming damage a listener cancels, and the one whose dealt damage it halves. */
    static LivingEntity shielded;
    static LivingEntity halved;

    static {
        // Matching is by identity: only the exact entity in shielded has its incoming damage
        // cancelled, so hurt returns false and nothing is counted.
        NeoForge.EVENT_BUS.addListener(LivingIncomingDamageEvent.class, e -> e.setCanceled(e.getEntity() == shielded));
        NeoForge.EVENT_BUS.addListener(LivingDamageEvent.Pre.class, e -> {
            if (e.getEntity() == halved) {
                // For the entity in halved, a hit of 6 is lowered to 3 before it reaches the
                // counter.
                e.setNewDamage(e.getNewDamage() / 2);
            }
        });
    }

    final GameHost host = GameHost.start(MahouTsukaiMod.class);
    final ServerLevel level = host.server.overworld();
    final ServerPlayer player = host.join("Trainer");

    <T extends LivingEntity> T add(T mob) {
        // Every mob is placed at (0.5, 1, 0.5) and added to the level before it is hit.
        mob.setPos(0.5, 1, 0.5);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void damageGoesIntoTheirOwnCounterThroughTheDamageEvents() {
        FakeSkeleton skeleton = add(new FakeSkeleton(level));
        FakeSpider spider = add(new FakeSpider(level));
        DamageSource hit = level.damageSources().playerAttack(player);
        assertTrue(skeleton.hurt(hit, 6));
        assertTrue(spider.hurt(hit, 6));
        // 5e6 is below 2^24, so subtracting whole numbers stays exact in float and the counter can
        // be compared without a tolerance.
        assertEquals(5e6f - 6, skeleton.fakeHealth);
        assertEquals(5e6f - 6, spider.fakeHealth);
        assertEquals(20f, skeleton.getHealth());
        assertEquals(20f, spider.getHealth());
        assertSame(player, skeleton.getLastHurtByMob());

        halved = skeleton;
        skeleton.hurt(hit, 6);
        // 5e6 - 6 from the first hit, minus the halved 3, gives 5e6 - 9.
        assertEquals(5e6f - 9, skeleton.fakeHealth, "a damage listener halves the hit");
        halved = spider;
        spider.hurt(hit, 6);
        assertEquals(5e6f - 9, spider.fakeHealth);
        halved = null;

        shielded = skeleton;
        assertFalse(skeleton.hurt(hit, 6));
        assertEquals(5e6f - 9, skeleton.fakeHealth, "a cancelled hit counts nothing");
        shielded = null;
        assertEquals(20f, skeleton.getHealth());
        assertEquals(20f, spider.getHealth());
    }

    @Test
    void absorptionAndFireResistanceSpareTheSkeletonsCounter() {
        FakeSkeleton skeleton = add(new FakeSkeleton(level));
        // Absorption of 4 takes the first 4 of the 6 damage. Only 2 reaches the counter, and
        // absorption ends at 0.
        skeleton.setAbsorptionAmount(4);
        skeleton.hurt(level.damageSources().playerAttack(player), 6);
        assertEquals(5e6f - 2, skeleton.fakeHealth);
        assertEquals(0f, skeleton.getAbsorptionAmount());
        skeleton.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 100, 0, false, false));
        // Under fire resistance this fire source is refused: hurt returns false and the counter
        // stays at 5e6 - 2.
        assertFalse(skeleton.hurt(new DamageSource("onFire", null), 6));
        assertEquals(5e6f - 2, skeleton.fakeHealth);
    }
}
