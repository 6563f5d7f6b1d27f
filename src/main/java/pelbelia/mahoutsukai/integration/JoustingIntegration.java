package pelbelia.mahoutsukai.integration;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * The hook for a lance (jousting) mod's items. No such mod is present, so it adds nothing.
 */
public class JoustingIntegration {
    /**
     * Adds nothing, so the creative tab gets no lance items.
     */
    public void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
    }

    /**
     * Whether the mod draws the lance itself; with no lance mod to take it over, it always does.
     */
    public boolean shouldRender(ItemStack stack) {
        return true;
    }

    /**
     * Degrees about Z a projected treasury weapon is turned by, for a lance mod's lances; with none
     * present, no item is turned.
     */
    public float treasuryProjectionRotation(Item item) {
        return 0f;
    }
}
