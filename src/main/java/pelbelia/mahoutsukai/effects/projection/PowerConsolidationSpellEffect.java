package pelbelia.mahoutsukai.effects.projection;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The power-consolidation circle: an enchanted sword laid in it is consolidated into Caliburn.
 */
public class PowerConsolidationSpellEffect {
    /**
     * True when the stack is a sword (by the swords item tag) that may become Caliburn; the mod's
     * own weapons are never consolidated again.
     */
    public static boolean isItemAllowed(ItemStack stack, @Nullable Level level) {
        // Both tests must hold. A sword from any other namespace qualifies if it carries the
        // swords tag. Without the tag, the id is never looked up.
        return stack.is(ItemTags.SWORDS) && !BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().equals("mahoutsukai");
    }
}
