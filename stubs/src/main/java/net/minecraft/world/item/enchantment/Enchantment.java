// Stand-in for Minecraft's Enchantment: not the game's class; only what this mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

/** An enchantment, known by its description. */
public record Enchantment(Component description) {
    /** The description followed by the level, such as "Sharpness 2". */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        // Minecraft shows Roman numerals, such as Sharpness II.
        return Component.literal(enchantment.value().description().getString() + " " + level);
    }
}
