// Stand-in for Minecraft's GuiGraphicsExtractor: not the game's class; only what this mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Collects what a screen draws this frame; nothing is rendered, callers read back the list. */
public class GuiGraphicsExtractor {
    public record DrawnItem(ItemStack stack, int x, int y) {
    }

    public final List<DrawnItem> items = new ArrayList<>();

    /** An item icon with no holder; an empty stack draws nothing. */
    public void fakeItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            items.add(new DrawnItem(stack.copy(), x, y));
        }
    }
}
