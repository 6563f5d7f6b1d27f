package pelbelia.mahoutsukai.integration;

import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * The hook for a lance (jousting) mod's items. No such mod is present, so it adds nothing.
 */
public class JoustingIntegration {
    public void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
    }
}
