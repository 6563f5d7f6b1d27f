package pelbelia.mahoutsukai.item;

import net.minecraft.world.item.Item;

/**
 * What a fae leaves behind.
 */
public class FaeEssence extends Item {
    public FaeEssence(Properties properties) {
        super(properties);
    }
}
