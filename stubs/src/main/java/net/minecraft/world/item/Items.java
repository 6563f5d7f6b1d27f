// Stand-in for Minecraft's Items: not the game's class; only what this mod uses.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    /**
     * Swords, the shield and the enchanted book stack to 64 here, since every item uses the
     * default properties; in the game they stack to 1.
     */
    public static final Item WOODEN_SWORD = register("wooden_sword", new Item(new Item.Properties()));
    public static final Item STONE_SWORD = register("stone_sword", new Item(new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties()));
    public static final Item GOLDEN_SWORD = register("golden_sword", new Item(new Item.Properties()));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties()));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new Item(new Item.Properties()));
    public static final Item SHIELD = register("shield", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties()));
    public static final Item DRAGON_BREATH = register("dragon_breath", new Item(new Item.Properties()));
    public static final Item LIGHTNING_ROD = register("lightning_rod", new Item(new Item.Properties()));
    public static final Item VILLAGER_SPAWN_EGG = register("villager_spawn_egg", new SpawnEggItem(EntityType.VILLAGER, new Item.Properties()));

    static {
        // The vanilla data pack's item tag, bound as the game does when it loads.
        BuiltInRegistries.ITEM.bindTag(ItemTags.SWORDS, List.of(WOODEN_SWORD, STONE_SWORD, IRON_SWORD, GOLDEN_SWORD, DIAMOND_SWORD, NETHERITE_SWORD));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
    }
}
