package pelbelia.mahoutsukai.effects.projection;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Clarent: a strengthened sword held in dragon's breath becomes Clarent.
 */
public class ClarentEffect {
    /**
     * True when the sword may not become Clarent: nothing held, or one of the mod's own weapons
     * (Caliburn, Morgan, Clarent itself), which keep their own powers.
     */
    public static boolean blacklisted(ItemStack stack, @Nullable Level level) {
        // The empty check comes first, so an empty stack never reaches the id lookup. The whole
        // mahoutsukai namespace is refused, new weapons included.
        return stack.isEmpty() || BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().equals("mahoutsukai");
    }
}
