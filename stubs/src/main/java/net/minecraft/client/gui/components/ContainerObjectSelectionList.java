// Stand-in for Minecraft's ContainerObjectSelectionList: not the game's class; only what this mod uses.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A vertical list of entries, one row of itemHeight each, scrolled by the wheel (half a row per
 * notch). Rows start 4 pixels below the top; a click goes to the entry of its row.
 */
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return x + width / 2 - getRowWidth() / 2;
    }

    public int getRowTop(int index) {
        return y + 4 - (int) scrollAmount + index * itemHeight;
    }

    public int maxScrollAmount() {
        return Math.max(0, children.size() * itemHeight + 4 - height);
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.clamp(amount, 0, maxScrollAmount());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        setScrollAmount(scrollAmount - deltaY * itemHeight / 2.0);
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) {
            return false;
        }
        // The row is found from y alone, while the game also requires x to lie inside the row's
        // width, so here a click beside the rows still reaches an entry.
        int index = (int) Math.floor((event.y() - getRowTop(0)) / itemHeight);
        return index >= 0 && index < children.size() && children.get(index).mouseClicked(event, doubleClick);
    }

    /** The rows inside the list's rectangle. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // No scrollbar is drawn here, and none can be dragged, unlike the game's list.
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight > y && top < y + height) {
                children.get(i).extractContent(graphics, getRowLeft(), top, getRowWidth(), itemHeight - 4, mouseX, mouseY, partialTick);
            }
        }
    }

    public abstract static class Entry<E extends Entry<E>> {
        public abstract void extractContent(GuiGraphicsExtractor graphics, int left, int top, int width, int height, int mouseX, int mouseY, float partialTick);

        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            return false;
        }
    }
}
