// Stand-in for NeoForge's ItemAccess: not the loader's interface; only what this mod uses.
package net.neoforged.neoforge.transfer.access;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** Where an item handler's item lives; exchange swaps it for a changed resource of the same item. */
public interface ItemAccess {
    ItemResource getResource();

    int getAmount();

    int exchange(ItemResource resource, int amount, TransactionContext transaction);

    /** Access to a stack itself: exchanging rewrites the stack's components in place. */
    static ItemAccess forStack(ItemStack stack) {
        return new ItemAccess() {
            public ItemResource getResource() {
                return ItemResource.of(stack);
            }

            public int getAmount() {
                return stack.getCount();
            }

            public int exchange(ItemResource resource, int amount, TransactionContext transaction) {
                if (resource.getItem() != stack.getItem() || amount != stack.getCount()) {
                    return 0;
                }
                ItemStack before = stack.copy();
                stack.setComponentsFrom(resource.toStack(1));
                transaction.onRollback(() -> stack.setComponentsFrom(before));
                return amount;
            }
        };
    }
}
