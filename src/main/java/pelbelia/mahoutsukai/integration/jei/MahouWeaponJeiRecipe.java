/*
 * Pairs a scroll with its weapon, copying both stacks so the caller's later changes don't alter
 * the recipe.
 */
package pelbelia.mahoutsukai.integration.jei;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record MahouWeaponJeiRecipe(Identifier id, ItemStack scroll, ItemStack weapon) {
    public MahouWeaponJeiRecipe {
        scroll = scroll.copy();
        weapon = weapon.copy();
    }
}
