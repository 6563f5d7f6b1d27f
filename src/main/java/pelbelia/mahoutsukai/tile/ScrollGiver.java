package pelbelia.mahoutsukai.tile;

import net.minecraft.world.item.ItemStack;

/**
 * A circle whose use hands its caster a scroll.
 */
public interface ScrollGiver {
    /** A new stack of the scroll on every call. */
    ItemStack getItemToGive();
}
