package pelbelia.mahoutsukai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.block.ModBlocks;

/**
 * Effect helpers (has, add for a time, remove, time left), magic damage, dimension ids, angle
 * conversion, and the effects that spells have on the world.
 */
public class EffectUtil {
    /**
     * Sets the block at pos, unless the caster may not change it there (ignoreProtection skips
     * that check; with no caster there is nobody to check). True when the block changed.
     */
    public static boolean tryChangeBlockState(boolean ignoreProtection, BlockPos pos, BlockState state, Level level, @Nullable Player caster) {
        // Protection is only checked against a caster; with a null caster the block is always set.
        if (!ignoreProtection && caster != null && !level.mayInteract(caster, pos)) {
            return false;
        }
        // setBlockAndUpdate returns false when the level did not change the block, so nothing is
        // then recorded as a lake block.
        if (!level.setBlockAndUpdate(pos, state)) {
            return false;
        }
        // Murky fluid a spell puts down is a lake block: its chunk keeps it for the clients' fog.
        if (state.getBlock() == ModBlocks.murkyFluid.get()) {
            // immutable() copies a mutable position that the caller may go on moving; storing it
            // as is would let the set's entry change under it.
            Utils.getChunkMahou(level.getChunk(pos)).getLakeBlocks().add(pos.immutable());
        }
        return true;
    }

    /** A null entity, such as the client player before joining, has no effects. */
    public static boolean hasBuff(LivingEntity entity, Holder<MobEffect> effect) {
        return entity != null && entity.hasEffect(effect);
    }

    public static void buff(LivingEntity entity, Holder<MobEffect> effect, boolean ambient, int duration) {
        buff(entity, effect, ambient, duration, true);
    }

    /** Gives the effect for duration ticks, replacing any it had; visible shows its particles. */
    public static void buff(LivingEntity entity, Holder<MobEffect> effect, boolean ambient, int duration, boolean visible) {
        // Amplifier 0 is the effect's first level.
        entity.addEffect(new MobEffectInstance(effect, duration, 0, ambient, visible));
    }

    public static void debuff(LivingEntity entity, Holder<MobEffect> effect) {
        entity.removeEffect(effect);
    }

    /** Ticks left of the effect, 0 when the entity does not have it. */
    public static int getEffectDuration(LivingEntity entity, Holder<MobEffect> effect) {
        MobEffectInstance instance = entity.getEffect(effect);
        return instance == null ? 0 : instance.getDuration();
    }

    /** A flung entity stops soaring once it is back on the ground. */
    public static boolean noMoreSoaring(LivingEntity entity) {
        return entity.onGround();
    }

    /** Magic damage credited to the attacker. */
    public static void magicAttack(LivingEntity target, float amount, LivingEntity attacker) {
        // The attacker is both the direct and the causing entity of the damage.
        target.hurt(target.damageSources().indirectMagic(attacker, attacker), amount);
    }

    /** The block's minimum corner; callers add 0.5 for its centre. */
    public static Vec3 fromBlockPos(BlockPos pos) {
        return new Vec3(pos.getX(), pos.getY(), pos.getZ());
    }

    public static Identifier getDimension(Level level) {
        return level.dimension().identifier();
    }

    public static boolean compareDimensions(Identifier a, Identifier b) {
        // Identifiers are equal when both namespace and path match.
        return a.equals(b);
    }

    public static float toRad(float degrees) {
        // The float casts round; a degree-radian round trip may not give back the exact input.
        return (float) Math.toRadians(degrees);
    }

    public static float toDegrees(float radians) {
        return (float) Math.toDegrees(radians);
    }
}
