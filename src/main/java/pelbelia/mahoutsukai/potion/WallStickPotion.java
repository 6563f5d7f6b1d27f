package pelbelia.mahoutsukai.potion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.util.EffectUtil;

/**
 * Neutral effect of a player clinging to a wall under borrowed authority.
 */
public class WallStickPotion extends MobEffect {
    protected WallStickPotion() {
        super(MobEffectCategory.NEUTRAL, ModEffects.getColorNumber(140, 110, 80));
    }

    /**
     * True while the player stands on the ground or a non-air block lies within 0.1 of the sides
     * of his box, so a jump has something to push off.
     */
    public static boolean onWallOrGround(Player player) {
        if (player.onGround()) {
            return true;
        }
        AABB box = player.getBoundingBox();
        // X and Z reach 0.1 past the box, so blocks touching the sides count. A box from 10.95 to
        // 11.55 checks columns 10 and 11.
        for (int x = (int) Math.floor(box.minX - 0.1); x <= (int) Math.floor(box.maxX + 0.1); x++) {
            // Y covers only the height of the box: feet at 64.0 and head at 65.8 check layers 64
            // and 65. The block under the feet is left out, because onGround covers that case.
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ - 0.1); z <= (int) Math.floor(box.maxZ + 0.1); z++) {
                    if (!player.level().getBlockState(new BlockPos(x, y, z)).isAir()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A player with the effect clings to a wall beside him, off the ground: his motion is held
     * still before he moves, so he does not fall.
     */
    public static void wallStickLivingTick(LivingEntity entity) {
        // onWallOrGround is also true on the ground, so this separate !onGround check keeps
        // grounded players free to walk.
        if (entity instanceof Player player && EffectUtil.hasBuff(player, ModEffects.WALL_STICK) && !player.onGround() && onWallOrGround(player)) {
            // All motion is zeroed, horizontal included, on every tick the condition holds.
            player.setDeltaMovement(Vec3.ZERO);
        }
    }
}
