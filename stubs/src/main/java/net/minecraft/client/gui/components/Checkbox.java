// Stand-in for Minecraft's Checkbox: not the game's class; only what this mod uses.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A 17-pixel box with its label; a click toggles it and tells the listener. */
public class Checkbox extends AbstractWidget {
    private static final int BOX = 17;
    private final Font font;
    private final OnValueChange onValueChange;
    private boolean selected;

    private Checkbox(int x, int y, int width, Component message, Font font, boolean selected, OnValueChange onValueChange) {
        super(x, y, width, BOX, message);
        this.font = font;
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public static Builder builder(Component message, Font font) {
        return new Builder(message, font);
    }

    public boolean selected() {
        return selected;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        selected = !selected;
        onValueChange.onValueChange(this, selected);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Only the two plain sprites are drawn; the game also draws highlighted variants when the
        // box is hovered or focused.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(selected ? "widget/checkbox_selected" : "widget/checkbox"), x, y, BOX, BOX);
        graphics.text(font, getMessage().getString(), x + BOX + 4, y + (BOX - 8) / 2, 0xFFE0E0E0, true);
    }

    @FunctionalInterface
    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean value);
    }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x;
        private int y;
        private int maxWidth = Integer.MAX_VALUE;
        private boolean selected;
        private OnValueChange onValueChange = (checkbox, value) -> {
        };

        Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        /** As wide as box and label, up to the maximum width. */
        public Checkbox build() {
            int width = Math.min(maxWidth, BOX + 4 + font.width(message.getString()));
            return new Checkbox(x, y, width, message, font, selected, onValueChange);
        }
    }
}
