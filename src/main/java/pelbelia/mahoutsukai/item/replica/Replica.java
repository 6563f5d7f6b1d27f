package pelbelia.mahoutsukai.item.replica;

import net.minecraft.world.item.Item;

/**
 * The replica shield, which stores damage types in its slots.
 */
public class Replica extends Item {
    public Replica(Properties properties) {
        super(properties);
    }
}
