/*
 * Registers the single mystic code inventory menu type in a deferred menu register under the
 * mahoutsukai namespace.
 */
package pelbelia.mahoutsukai.containers;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModContainers {

    public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(Registries.MENU, "mahoutsukai");
    /**
     * IMenuTypeExtension.create builds client menus through the constructor that takes a
     * FriendlyByteBuf.
     */
    public static final DeferredHolder<MenuType<?>,MenuType<MysticCodeInventory>> MYSTIC_CODE = CONTAINERS.register("mystic_code_inventory", () -> IMenuTypeExtension.create(MysticCodeInventory::new));


}
