package pelbelia.mahoutsukai.item.emrys;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.mahoujin.LightningEntity;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

/**
 * The staff of Emrys, whose beam is the lightning entity.
 */
public class StaffEmrys extends Item {
    public StaffEmrys(Properties properties) {
        super(properties);
    }

    /** Held up until the player lets go. */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72000 ticks is an hour of use, so in practice only letting go ends the beam.
        return 72000;
    }

    /**
     * Casts at the living thing the player looks at within EMRYS_MAX_RANGE: a focused beam that
     * lasts while the staff is held up, or, sneaking, a single zap, which a target still on zap
     * cooldown is spared.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only a living, still alive entity other than the caster can be chosen, within
        // EMRYS_MAX_RANGE of the cursor.
        Entity looked = Utils.selectEntityNearCursor(player, MTConfig.EMRYS_MAX_RANGE, level,
                e -> e instanceof LivingEntity && e != player && e.isAlive(), false);
        if (!(looked instanceof LivingEntity target)) {
            return InteractionResult.PASS;
        }
        // Sneaking picks the one-shot zap instead of the held beam.
        boolean zap = player.isDiscrete();
        // FAIL rather than PASS: the target was valid, but the zap is refused while its cooldown
        // lasts.
        if (zap && EffectUtil.hasBuff(target, ModEffects.ZAP_COOLDOWN)) {
            return InteractionResult.FAIL;
        }
        // Only the server spawns the beam; the client still reaches the use start below.
        if (!level.isClientSide()) {
            level.addFreshEntity(new LightningEntity(level, player, target, 0.6f, 0.8f, 1.0f, 1.0f, 0.1f, zap));
        }
        // A zap needs no held use; only the beam keeps the staff raised.
        if (!zap) {
            player.startUsingItem(hand);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * The crack of a beam's hit at its target, heard by all near but the caster, whose own client
     * plays it (null: by all); a quiet one at half volume.
     */
    public static void zap(LivingEntity target, boolean quiet, @Nullable Player caster) {
        // Pitch 1.5 plays the impact higher than normal; a quiet hit halves only the volume.
        target.level().playSound(caster, target.getX(), target.getY(), target.getZ(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, quiet ? 0.5f : 1.0f, 1.5f);
    }
}
