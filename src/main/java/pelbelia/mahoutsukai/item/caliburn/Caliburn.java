package pelbelia.mahoutsukai.item.caliburn;

import net.minecraft.world.item.Item;

/**
 * The sword the power-consolidation circle makes.
 */
public class Caliburn extends Item {
    public Caliburn(Properties properties) {
        super(properties);
    }
}
