package pelbelia.mahoutsukai.client;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * An item renderer's extractArgument gets only the stack, so the held-item drawing path records
 * the display context and the draw of the stack it is about to draw here, and clears them once
 * the renderer has read them. Any other stack gets none.
 */
public class ItemUseRenderBridge {
    private static @Nullable ItemStack stack;
    private static @Nullable ItemDisplayContext displayContext;
    private static float useTicks;

    /** The entity starts drawing held; its use ticks count only while it is using this very stack. */
    public static void begin(LivingEntity entity, ItemStack held, ItemDisplayContext context) {
        // Stacks are matched by reference, so a copy with equal contents gets no display context
        // and no use ticks.
        stack = held;
        displayContext = context;
        // A stack with use duration 20 and 15 ticks remaining gives 5; a stack the entity holds
        // but is not using gives 0.
        useTicks = entity.getUseItem() == held ? held.getUseDuration(entity) - entity.getUseItemRemainingTicks() : 0;
    }

    /**
     * Must follow every begin, or the next draw of the same stack object still reads the old
     * context and ticks.
     */
    public static void end() {
        stack = null;
        displayContext = null;
        useTicks = 0;
    }

    public static @Nullable ItemDisplayContext getDisplayContext(ItemStack s) {
        return s == stack ? displayContext : null;
    }

    public static float getUseTicks(ItemStack s) {
        return s == stack ? useTicks : 0;
    }
}
