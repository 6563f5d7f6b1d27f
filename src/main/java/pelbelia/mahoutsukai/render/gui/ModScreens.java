/*
 * Registers the screen factory for the mystic code menu type, so opening that menu on the client
 * builds a MysticCodeInventoryGui.
 */
package pelbelia.mahoutsukai.render.gui;

import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import pelbelia.mahoutsukai.containers.ModContainers;

public class ModScreens {
    /**
     * Ties the MYSTIC_CODE menu type to its screen.
     */
    public static void register(RegisterMenuScreensEvent event) {
        event.register(ModContainers.MYSTIC_CODE.get(), (menu, inventory, title) -> {
            return new MysticCodeInventoryGui(menu, inventory, title);
        });
    }
}
