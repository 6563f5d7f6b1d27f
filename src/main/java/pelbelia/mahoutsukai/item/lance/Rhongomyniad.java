package pelbelia.mahoutsukai.item.lance;

import net.minecraft.world.item.Item;

/**
 * The lance; its renderer draws only this item.
 */
public class Rhongomyniad extends Item {
    /**
     * Adds nothing to Item; the properties given at registration decide its behaviour.
     */
    public Rhongomyniad(Properties properties) {
        super(properties);
    }
}
