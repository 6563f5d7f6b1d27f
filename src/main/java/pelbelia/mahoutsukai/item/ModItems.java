package pelbelia.mahoutsukai.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import pelbelia.mahoutsukai.item.caliburn.Caliburn;

/**
 * The mod's items.
 */
public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "mahoutsukai");

    public static final DeferredHolder<Item, Caliburn> caliburn = ITEMS.register("caliburn", () -> new Caliburn(new Item.Properties().stacksTo(1)));
}
