package pelbelia.mahoutsukai.integration;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * The hook for a lance (jousting) mod's items. No such mod is present, so it adds nothing.
 */
public class JoustingIntegration {
    public void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
    }

    /**
     * Whether the mod draws the lance itself; with no lance mod to take it over, it always does.
     */
    public boolean shouldRender(ItemStack stack) {
        return true;
    }
}
