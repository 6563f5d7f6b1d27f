package pelbelia.mahoutsukai.item.emrys;

import net.minecraft.world.item.Item;

/**
 * The staff of Emrys, whose beam is the lightning entity.
 */
public class StaffEmrys extends Item {
    public StaffEmrys(Properties properties) {
        super(properties);
    }
}
