// Stand-in for NeoForge's ItemAccessItemHandler: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** The slots of a container component on an item, read from and written back through the item access. */
public class ItemAccessItemHandler implements ResourceHandler<ItemResource> {
    protected final ItemAccess itemAccess;
    protected final DataComponentType<ItemContainerContents> component;
    protected final int size;

    public ItemAccessItemHandler(ItemAccess itemAccess, DataComponentType<ItemContainerContents> component, int size) {
        this.itemAccess = itemAccess;
        this.component = component;
        this.size = size;
    }

    private ItemStack stackAt(int index) {
        return itemAccess.getResource().getOrDefault(component, ItemContainerContents.EMPTY).getStackInSlot(index);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(stackAt(index));
    }

    @Override
    public int getAmountAsInt(int index) {
        return stackAt(index).getCount();
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return true;
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack here = stackAt(index);
        // An empty resource or a negative amount gives 0 in this stub, where NeoForge's handlers
        // throw instead.
        if (resource.isEmpty() || amount <= 0 || !here.isEmpty() && !resource.matches(here)) {
            return 0;
        }
        int n = Math.min(amount, resource.getMaxStackSize() - here.getCount());
        return n > 0 && write(index, resource.toStack(here.getCount() + n), transaction) ? n : 0;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack here = stackAt(index);
        if (resource.isEmpty() || amount <= 0 || here.isEmpty() || !resource.matches(here)) {
            return 0;
        }
        int n = Math.min(amount, here.getCount());
        return write(index, here.copyWithCount(here.getCount() - n), transaction) ? n : 0;
    }

    private boolean write(int index, ItemStack stack, TransactionContext transaction) {
        ItemResource holder = itemAccess.getResource();
        NonNullList<ItemStack> stacks = NonNullList.withSize(size, ItemStack.EMPTY);
        holder.getOrDefault(component, ItemContainerContents.EMPTY).copyInto(stacks);
        stacks.set(index, stack);
        ItemResource changed = holder.with(component, ItemContainerContents.fromItems(stacks));
        return itemAccess.exchange(changed, itemAccess.getAmount(), transaction) == itemAccess.getAmount();
    }
}
