package pelbelia.mahoutsukai.item.caliburn;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;

/**
 * The sword of selection. Held in the main hand it frightens hostile mobs around its holder (see
 * FearPotion.fearPlayerTick).
 */
public class Caliburn extends Item {
    public Caliburn(Properties properties) {
        super(properties);
    }

    /** The mobs its fear aura reaches: the hostile ones. */
    public static boolean specialTarget(PathfinderMob entity) {
        // Any mob that implements Enemy counts, whatever it is doing now; neutral and passive mobs
        // are left out.
        return entity instanceof Enemy;
    }
}
