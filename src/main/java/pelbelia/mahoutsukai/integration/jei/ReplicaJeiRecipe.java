/*
 * The replica recipe. Its input stacks and output are copied on construction, and inputs becomes
 * an unmodifiable list whose first entry gets its own slot.
 */
package pelbelia.mahoutsukai.integration.jei;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record ReplicaJeiRecipe(Identifier id, List<ItemStack> inputs, ItemStack output) implements MahouScrollJeiRecipe {
    public ReplicaJeiRecipe {
        inputs = inputs.stream().map(ItemStack::copy).toList();
        output = output.copy();
    }
}
