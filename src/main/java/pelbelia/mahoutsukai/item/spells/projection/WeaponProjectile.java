package pelbelia.mahoutsukai.item.spells.projection;

import net.minecraft.world.item.Item;

/**
 * The weapon-shooter spell's items.
 */
public class WeaponProjectile {
    /**
     * The bow the weapon-shooter scroll makes.
     */
    public static class WeaponProjectileBow extends Item {
        public WeaponProjectileBow(Properties properties) {
            super(properties);
        }
    }
}
