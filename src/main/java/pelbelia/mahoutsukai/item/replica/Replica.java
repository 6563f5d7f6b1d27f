package pelbelia.mahoutsukai.item.replica;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.datacomponents.replica.ReplicaMahou;

/**
 * The replica shield, which stores damage types in its slots.
 */
public class Replica extends Item {
    public Replica(Properties properties) {
        super(properties);
    }

    /**
     * The type stored in the slot; "EMPTY" past the stored ones or on a stack without replica data.
     */
    public static String getDamageTypeForSlot(ItemStack stack, int slot) {
        ReplicaMahou data = stack.get(DataComponents.REPLICA_COMPONENT.get());
        // slot must not be negative, as only the upper end is checked; with two stored types, slot
        // 3 gives EMPTY.
        return data != null && slot < data.getTypes().size() ? data.getTypes().get(slot) : "EMPTY";
    }
}
