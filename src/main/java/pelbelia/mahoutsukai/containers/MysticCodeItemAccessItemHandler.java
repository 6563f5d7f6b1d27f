/*
 * Extends the item-access handler with a stored slot count, index checking, and a set operation
 * that writes only when the new stack differs.
 */
package pelbelia.mahoutsukai.containers;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemAccessItemHandler;
import net.neoforged.neoforge.transfer.item.ItemUtil;

import pelbelia.mahoutsukai.util.Utils;

public class MysticCodeItemAccessItemHandler extends ItemAccessItemHandler {
    int slots = 3;
    public MysticCodeItemAccessItemHandler(ItemAccess stackData, DataComponentType<ItemContainerContents> contents, int size) {
        super(stackData, contents, size);
        this.slots = size;
    }
    public ItemStack getStackInSlot(ItemStack stack, int i) {
        return ItemUtil.getStack(this,i);
    }

    /**
     * Validates the index, then calls Utils.replaceItem only when the new stack and the current
     * content differ by ItemStack.matches, so setting an equal stack does nothing.
     */
    public void setStackInSlot(ItemStack holder, int i, ItemStack stack) {
        this.validateSlotIndex(i);
        ItemStack current = ItemUtil.getStack(this, i);
        if (!ItemStack.matches(stack, current)){
            Utils.replaceItem(this,i,current,stack);
        }
    }

    /**
     * Throws for indices outside [0, slots); with size 3, slot 3 gives "Slot 3 not in valid range
     * - [0,3)".
     */
    protected final void validateSlotIndex(int slot) {
        if (slot >= 0 && slot < this.slots) {
        } else {
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + this.slots + ")");
        }
    }

}
