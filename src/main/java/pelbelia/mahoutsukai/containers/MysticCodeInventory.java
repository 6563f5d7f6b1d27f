/*
 * Provides a container menu for a held mystic code item, with three scroll slots stored in the
 * stack's container component followed by the player's main inventory and hotbar. Scroll slot
 * edits go through an item-access handler whose index modifier rewrites the whole component on the
 * captured stack mcode, which is the state every method shares. Before each change broadcast, and
 * at the start of each quick move, the item's capability is saved onto mcode whenever Utils
 * reports an inventory. On the server, a quick move also triggers a MysticCode update.
 */
package pelbelia.mahoutsukai.containers;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.transfer.IndexModifier;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemAccessItemHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ResourceHandlerSlot;

import pelbelia.mahoutsukai.item.mysticcode.MysticCode;
import pelbelia.mahoutsukai.item.spells.SpellScroll;
import pelbelia.mahoutsukai.util.Utils;

public class MysticCodeInventory extends AbstractContainerMenu {

    ItemAccessItemHandler codeInventory;
    Container playerInventory;

    ItemStack mcode;

    public MysticCodeInventory(int windowId, Container playerInv, FriendlyByteBuf extraData) {
        this(windowId,null,playerInv,Minecraft.getInstance().player.getMainHandItem().getItem() instanceof MysticCode?Minecraft.getInstance().player.getMainHandItem():Minecraft.getInstance().player.getOffhandItem());
    }

    // a null storage falls back to a handler backed by the stack's container component
    public MysticCodeInventory(int windowId, ItemAccessItemHandler codeInventoryStorage, Container playerInv, ItemStack stack) {
        super(ModContainers.MYSTIC_CODE.get(), windowId);

        this.codeInventory = codeInventoryStorage==null? new ItemAccessItemHandler(ItemAccess.forStack(stack),DataComponents.CONTAINER,3): codeInventoryStorage;

        this.playerInventory = playerInv;
        this.mcode =stack;

        int codeInvSlotCount = 3;

        for (int i = 0; i < codeInvSlotCount; i++) {
            // Scroll slots sit at x 44, 80 and 116 (44 + 36 * i) on y 20 and map to handler
            // indices 0-2, so menu indices 0-2 are the scroll slots.
            this.addSlot(new ResourceHandlerSlot(codeInventory,  itemstackIndexModifier(stack), i, 44 + 36 * i, 20){
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Accepts only SpellScroll items, and only while the slot is empty.
                    return stack.getItem() instanceof SpellScroll && !this.hasItem();
                }
            });
        }

        int i;
        int j;
        int startY = 51;
        int spacing = 18;
        //generic player inventory
        int rows = 3;
        // Main rows use container indices 9-35 (j + i * 9 + 9), which become menu indices 3-29;
        // for example, row 1, column 2 is index 20 at x 44, y 69.
        for(i = 0; i < rows; ++i) {
            for(j = 0; j < 9; ++j) {
                this.addSlot(new Slot(playerInv, j + i * 9 + 9, 8 + j * spacing, i * spacing + startY));
            }
        }
        // Hotbar container indices 0-8 become menu indices 30-38 on y 109.
        for(i = 0; i < 9; ++i) {
            this.addSlot(new Slot(playerInv, i, 8 + i * spacing, startY + 58));
        }

    }

    /**
     * Persists one changed slot by copying the current contents into a list padded with empty
     * stacks to at least 256 entries, putting amount of resource at index, and storing the rebuilt
     * component on the stack; for example, 3 stored slots and index 1 give a 256-entry list with
     * entry 1 replaced.
     */
    private static IndexModifier<ItemResource> itemstackIndexModifier(ItemStack stack){
        return (index, resource, amount) -> {
            ItemContainerContents contents = stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            NonNullList<ItemStack> stacks = NonNullList.withSize(Math.max(contents.getSlots(), 256), ItemStack.EMPTY);
            contents.copyInto(stacks);
            stacks.set(index, resource.toStack(amount));
            stack.set(DataComponents.CONTAINER,ItemContainerContents.fromItems(stacks));
        };
    }

    @Override
    public boolean stillValid(Player playerIn) {
        // Checks only the item type held in either hand, not the mcode stack itself.
        return playerIn != null && (!playerIn.getMainHandItem().isEmpty()
                && playerIn.getMainHandItem().getItem() instanceof MysticCode
                || !playerIn.getOffhandItem().isEmpty()
                && playerIn.getOffhandItem().getItem() instanceof MysticCode
        );
    }

    @Override
    public ItemStack quickMoveStack(Player playerIn, int index) {
        ItemStack result = ItemStack.EMPTY;
        final int mcInvSize = 3; // slot numbers 0-2 for the mcode inv

        Slot SourceSlot = this.slots.get(index);

        // This runs before the slot check, so the save and the update still happen when the
        // clicked slot is empty.
        if (!playerIn.level().isClientSide() && !mcode.isEmpty() && mcode.getItem() instanceof MysticCode) {
            if(Utils.getMCInventory(mcode)!=null){
                ((MysticCode)mcode.getItem()).saveCapabilityToStack(mcode);
            }
            MysticCode.triggerUpdate((ServerPlayer)playerIn,mcode);
        }

        //null checks
        if (SourceSlot == null || !SourceSlot.hasItem()) {
            return result;
        }
        ItemStack stackInSlot = SourceSlot.getItem();
        result = stackInSlot.copy();

        // Scroll slots move into player slots starting from the last one (the hotbar end); player
        // slots move into scroll slots 0-2 from the first.
        if (index < mcInvSize) {
            if (!this.moveItemStackTo(stackInSlot, mcInvSize, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        }
        else if (!this.moveItemStackTo(stackInSlot, 0, mcInvSize, false)) {
            return ItemStack.EMPTY;
        }

        // moveItemStackTo shrinks stackInSlot in place, so an empty stack means everything moved
        // and the slot is cleared; otherwise setChanged records the partial move.
        if (stackInSlot.isEmpty()) {
            SourceSlot.set(ItemStack.EMPTY);
        } else {
            SourceSlot.setChanged();
        }

        return result;
    }

    @Override
    public void broadcastChanges() {
        // Saves capability data onto mcode before super compares and sends slot contents.
        if (!mcode.isEmpty() && mcode.getItem() instanceof MysticCode) {
            if(Utils.getMCInventory(mcode)!=null){
                ((MysticCode)mcode.getItem()).saveCapabilityToStack(mcode);
            }
        }
        super.broadcastChanges();
    }
}
