package pelbelia.mahoutsukai.item.spells.projection;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The weapon-shooter spell's items.
 */
public class WeaponProjectile {
    /**
     * The bow the weapon-shooter scroll makes. It is drawn like a bow, for as long as it is held.
     */
    public static class WeaponProjectileBow extends Item {
        public WeaponProjectileBow(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            // The draw starts at once, with no ammunition check, and the draw time counts from
            // here.
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }

        @Override
        public int getUseDuration(ItemStack stack, LivingEntity entity) {
            // 72000 ticks is one hour, so the draw ends only on release.
            return 72000;
        }

        /**
         * The bow's pull curve, (t² + 2t) / 3 over t = ticks / 20 seconds: 1 after one second of
         * draw. It is not capped at 1; the renderers cap it at 1.5.
         */
        public static float getPowerForTime(int useTicks) {
            // Example: 10 ticks gives t = 0.5 and (0.25 + 1) / 3 ≈ 0.42; 30 ticks gives t = 1.5
            // and 5.25 / 3 = 1.75.
            float t = useTicks / 20.0f;
            return (t * t + t * 2.0f) / 3.0f;
        }
    }
}
