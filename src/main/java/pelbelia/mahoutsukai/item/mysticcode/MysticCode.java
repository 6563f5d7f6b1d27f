package pelbelia.mahoutsukai.item.mysticcode;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import pelbelia.mahoutsukai.containers.MysticCodeInventory;
import pelbelia.mahoutsukai.containers.MysticCodeItemAccessItemHandler;
import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.datacomponents.mysticcode.MysticCodeData;
import pelbelia.mahoutsukai.util.Utils;

/**
 * A mystic code: three spell scrolls kept in the stack's container component. Using it opens the
 * menu of its slots, titled with the code's name.
 */
public class MysticCode extends Item {
    public MysticCode(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            // Only the server opens the menu, which gets both the stack's slot handler and the
            // used stack itself.
            player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new MysticCodeInventory(id, Utils.getMCInventory(stack), inventory, stack),
                    stack.getHoverName()));
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Records the scrolls now in the three slots in the stack's mystic-code data (an item path,
     * or SLOT_EMPTY), keeping the selected slot and colour.
     */
    public void saveCapabilityToStack(ItemStack stack) {
        MysticCodeItemAccessItemHandler inventory = Utils.getMCInventory(stack);
        // Works on the copy() result and sets it back, rather than editing the component the stack
        // holds; a stack without data starts from a new MysticCodeData.
        MysticCodeData data = stack.getOrDefault(DataComponents.MYSTIC_CODE_COMPONENT.get(), new MysticCodeData()).copy();
        // Slots 0, 1 and 2 fill slot1, slot2 and slot3 in that order.
        data.setSlot1(spellName(inventory.getStackInSlot(stack, 0)));
        data.setSlot2(spellName(inventory.getStackInSlot(stack, 1)));
        data.setSlot3(spellName(inventory.getStackInSlot(stack, 2)));
        stack.set(DataComponents.MYSTIC_CODE_COMPONENT, data);
    }

    private static String spellName(ItemStack scroll) {
        // Only the path is kept, so two items with the same path in different namespaces are
        // recorded alike.
        return scroll.isEmpty() ? "SLOT_EMPTY" : BuiltInRegistries.ITEM.getKey(scroll.getItem()).getPath();
    }

    /**
     * Sends the player's open menu, and with it the changed code stack, to the client.
     */
    public static void triggerUpdate(ServerPlayer player, ItemStack stack) {
        // Sends only what changed in the open menu since its last broadcast.
        player.containerMenu.broadcastChanges();
    }
}
