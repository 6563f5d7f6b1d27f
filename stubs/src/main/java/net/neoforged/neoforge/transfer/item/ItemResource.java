// Stand-in for NeoForge's ItemResource: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item with its components, without a count. */
public final class ItemResource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);
    /**
     * Resources compare by identity here, as no equals is defined; NeoForge's compare item and
     * components.
     */
    private final ItemStack stack;

    private ItemResource(ItemStack stack) {
        this.stack = stack;
    }

    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public Item getItem() {
        return stack.getItem();
    }

    public int getMaxStackSize() {
        return stack.getMaxStackSize();
    }

    public boolean matches(ItemStack other) {
        return ItemStack.isSameItemSameComponents(stack, other);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        return stack.getOrDefault(type, fallback);
    }

    public <T> ItemResource with(DataComponentType<T> type, T value) {
        ItemStack copy = stack.copy();
        copy.set(type, value);
        return new ItemResource(copy);
    }

    public Holder<Item> typeHolder() {
        return Holder.direct(stack.getItem());
    }

    public DataComponentPatch getComponentsPatch() {
        return stack.getComponentsPatch();
    }

    public ItemStack toStack(int count) {
        return stack.copyWithCount(count);
    }
}
