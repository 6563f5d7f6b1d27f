package pelbelia.mahoutsukai.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "mahoutsukai");

    public static final DeferredHolder<Item, Item> nobu = ITEMS.register("nobu", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> clarent = ITEMS.register("clarent", () -> new Item(new Item.Properties().stacksTo(1)));
}
