package pelbelia.mahoutsukai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import pelbelia.mahoutsukai.containers.MysticCodeItemAccessItemHandler;
import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.livingmahou.ILivingMahou;
import pelbelia.mahoutsukai.dataattachments.mahou.IMahou;
import pelbelia.mahoutsukai.datacomponents.fiction.FictionMahou;
import pelbelia.mahoutsukai.datacomponents.projectorenchant.ProjectorEnchant;
import pelbelia.mahoutsukai.item.mysticcode.MysticCode;

/**
 * Lookups of the mod's attachments and stack data, and small conversions, shared by the whole mod.
 */
public class Utils {
    public static IMahou getPlayerMahou(Player player) {
        return player.getData(DataAttachments.PLAYER_ATTACHMENTS);
    }

    /**
     * The stack's own fiction component, set on it first when absent, so changes to the result
     * change the stack.
     */
    public static FictionMahou getFictionMahou(ItemStack stack) {
        FictionMahou mahou = stack.get(pelbelia.mahoutsukai.datacomponents.DataComponents.FICTION_COMPONENT.get());
        if (mahou == null) {
            mahou = new FictionMahou();
            stack.set(pelbelia.mahoutsukai.datacomponents.DataComponents.FICTION_COMPONENT, mahou);
        }
        return mahou;
    }

    /**
     * The three scroll slots of a mystic code stack, read from and written to the stack; null for
     * any other item.
     */
    public static MysticCodeItemAccessItemHandler getMCInventory(ItemStack stack) {
        return stack.getItem() instanceof MysticCode
                ? new MysticCodeItemAccessItemHandler(ItemAccess.forStack(stack), DataComponents.CONTAINER, 3) : null;
    }

    /**
     * Takes current out of the slot and puts replacement in, both or neither; true when done.
     */
    public static boolean replaceItem(ResourceHandler<ItemResource> handler, int slot, ItemStack current, ItemStack replacement) {
        try (Transaction transaction = Transaction.openRoot()) {
            if (handler.extract(slot, ItemResource.of(current), current.getCount(), transaction) == current.getCount()
                    && handler.insert(slot, ItemResource.of(replacement), replacement.getCount(), transaction) == replacement.getCount()) {
                transaction.commit();
                return true;
            }
        }
        return false;
    }

    /** Every living entity, players included, has one; it is created on first use. */
    public static ILivingMahou getLivingMahou(LivingEntity entity) {
        return entity.getData(DataAttachments.LIVING_ATTACHMENTS);
    }

    /** What the weapon-projection bow holds to shoot: the first stack of its contents; null when it holds nothing. */
    public static ItemStack getAmmoStack(ItemStack bow) {
        ItemContainerContents contents = bow.get(DataComponents.CONTAINER);
        return contents == null ? null : contents.getStackInSlot(0);
    }

    /**
     * Red, green and blue (0..255) of each projector enchant on the stack, in order: two enchants
     * give the six channels the weapon-projection bow tints its spirals and circles with. Null
     * without any.
     */
    public static float[] getColor(ItemStack stack) {
        ProjectorEnchant enchant = stack.get(pelbelia.mahoutsukai.datacomponents.DataComponents.PROJECTOR_ENCHANT_COMPONENT.get());
        if (enchant == null) {
            return null;
        }
        float[] colors = new float[enchant.getPv().size() * 3];
        for (int i = 0; i < enchant.getPv().size(); i++) {
            colors[i * 3] = enchant.getPv().get(i).getCr();
            colors[i * 3 + 1] = enchant.getPv().get(i).getCg();
            colors[i * 3 + 2] = enchant.getPv().get(i).getCb();
        }
        return colors;
    }

    /** The block that contains the point. */
    public static BlockPos toBlockPos(Vec3 v) {
        return BlockPos.containing(v.x, v.y, v.z);
    }
}
