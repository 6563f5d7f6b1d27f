package pelbelia.mahoutsukai.render.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * A scrolled list with one button per row, the button centred in its row. It fills the screen
 * from top to bottomMargin above the bottom edge.
 */
public class ButtonList extends ContainerObjectSelectionList<ButtonList.ButtonListEntry> {
    public ButtonList(Minecraft minecraft, int width, int height, int top, int bottomMargin, int itemHeight) {
        // The list height is what remains below top and above the margin. For example, a 240-tall
        // screen with top 32 and margin 40 gives 168.
        super(minecraft, width, height - top - bottomMargin, top, itemHeight);
    }

    @Override
    public int addEntry(ButtonListEntry entry) {
        // Widened to public so a screen can add rows from outside the list.
        return super.addEntry(entry);
    }

    public class ButtonListEntry extends ContainerObjectSelectionList.Entry<ButtonListEntry> {
        private final Button button;

        public ButtonListEntry(Button button) {
            this.button = button;
        }

        /** The button is placed where its row is drawn, so a click finds it there. */
        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int left, int top, int width, int height, int mouseX, int mouseY, float partialTick) {
            // Integer halving gives any odd leftover pixel to the right side.
            button.setX(left + (width - button.getWidth()) / 2);
            button.setY(top);
            button.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // A click counts as handled only if the button itself took it.
            return button.mouseClicked(event, doubleClick);
        }
    }
}
