// Stand-in for NeoForge's VanillaContainerWrapper: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** The slots of a game container as a resource handler; a change is undone if its transaction is not committed. */
public class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
    private final Container container;

    private VanillaContainerWrapper(Container container) {
        this.container = container;
    }

    public static ResourceHandler<ItemResource> of(Container container) {
        return new VanillaContainerWrapper(container);
    }

    @Override
    public int size() {
        return container.getContainerSize();
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(container.getItem(index));
    }

    @Override
    public int getAmountAsInt(int index) {
        return container.getItem(index).getCount();
    }

    /**
     * Always true in this stub, and insert never asks it; NeoForge's wrapper asks the container's
     * canPlaceItem.
     */
    @Override
    public boolean isValid(int index, ItemResource resource) {
        return true;
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack here = container.getItem(index);
        // An empty resource or a negative amount gives 0 here, where NeoForge's handlers throw.
        if (resource.isEmpty() || amount <= 0 || !here.isEmpty() && !resource.matches(here)) {
            return 0;
        }
        int n = Math.min(amount, Math.min(resource.getMaxStackSize(), container.getMaxStackSize()) - here.getCount());
        return n > 0 ? set(index, resource.toStack(here.getCount() + n), transaction, n) : 0;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack here = container.getItem(index);
        if (resource.isEmpty() || amount <= 0 || here.isEmpty() || !resource.matches(here)) {
            return 0;
        }
        int n = Math.min(amount, here.getCount());
        return set(index, here.copyWithCount(here.getCount() - n), transaction, n);
    }

    private int set(int index, ItemStack stack, TransactionContext transaction, int moved) {
        ItemStack old = container.getItem(index);
        container.setItem(index, stack);
        transaction.onRollback(() -> container.setItem(index, old));
        return moved;
    }
}
