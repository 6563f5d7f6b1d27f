package pelbelia.mahoutsukai.render.item;

import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * What an item renderer takes from the stack before it submits: whether to draw, the clock it
 * animates with, its model, and for the bow the display context and draw.
 */
public class MagicalItemRenderState {
    public boolean render;
    public long time;
    /**
     * May be null, so callers must check it before drawing.
     */
    public @Nullable QuadCollection model;
    /**
     * Defaults are the empty stack and NONE rather than null.
     */
    public ItemStack stack = ItemStack.EMPTY;
    public ItemDisplayContext transform = ItemDisplayContext.NONE;
    public float useTicks;
    public float progress;
}
