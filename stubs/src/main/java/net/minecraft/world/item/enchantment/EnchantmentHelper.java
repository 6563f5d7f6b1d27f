// Stand-in for Minecraft's EnchantmentHelper: not the game's class; only what this mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** The enchantments the stack carries. */
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        // Reads only ENCHANTMENTS here; the game reads STORED_ENCHANTMENTS on enchanted books.
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }
}
