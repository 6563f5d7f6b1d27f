package pelbelia.mahoutsukai.render.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import pelbelia.mahoutsukai.containers.ModContainers;
import pelbelia.mahoutsukai.containers.MysticCodeInventory;

public class ModScreens {
    /**
     * Ties the MYSTIC_CODE menu type to its screen. The casts assume this factory only ever
     * receives that menu.
     */
    public static void register(RegisterMenuScreensEvent event) {
        event.register(ModContainers.MYSTIC_CODE.get(), (menu, inventory, title) -> {
            return new MysticCodeInventoryGui((MysticCodeInventory)menu, (Inventory) inventory, (Component)title);
        });
    }
}
