package pelbelia.mahoutsukai.render.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Scrolls the projector form: each widget keeps its unscrolled y, and apply moves all of them up
 * by the offset. The offset stays between 0 and how far the form reaches below the viewport.
 */
final class ProjectorScreenScrollLayout {
    /** One form row (box height plus gap) per wheel notch. */
    private static final int SCROLL_STEP = 25;
    private static final int BAR_WIDTH = 4;
    /**
     * Linked, so widgets keep their registration order. A widget registered twice keeps its latest
     * y.
     */
    private final Map<AbstractWidget, Integer> baseY = new LinkedHashMap<>();
    private int top;
    private int bottom;
    private int offset;

    void reset() {
        // The offset is kept, so a rebuilt form does not jump back to the top; apply clamps it to
        // the new content.
        baseY.clear();
    }

    void register(AbstractWidget widget, int y) {
        baseY.put(widget, y);
    }

    void setViewport(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    private int maxOffset() {
        // Starting at top means an empty form, or one that fits, gives 0. A form reaching y 300
        // under a viewport bottom of 200 scrolls at most 100.
        int contentBottom = top;
        for (Map.Entry<AbstractWidget, Integer> e : baseY.entrySet()) {
            contentBottom = Math.max(contentBottom, e.getValue() + e.getKey().getHeight());
        }
        return Math.max(0, contentBottom - bottom);
    }

    /** Wheel up (positive) shows the upper rows; true only when the offset changed. */
    boolean scrollBy(double deltaY) {
        // One notch moves 25 pixels. One notch up from offset 10 clamps to 0 rather than -15.
        int next = Math.clamp(offset - Math.round(deltaY * SCROLL_STEP), 0, maxOffset());
        boolean changed = next != offset;
        offset = next;
        return changed;
    }

    void apply() {
        // Clamped again because the content or viewport may have shrunk since the last scroll.
        offset = Math.clamp(offset, 0, maxOffset());
        baseY.forEach((widget, y) -> widget.setY(y - offset));
    }

    /** A track at the right edge with a thumb sized to the visible part, only when the form overflows. */
    void drawScrollbar(GuiGraphicsExtractor graphics, int screenWidth) {
        int max = maxOffset();
        if (max == 0) {
            return;
        }
        int view = bottom - top;
        // The thumb is the view's share of the whole height, at least 8 pixels. A 200-pixel view
        // with 100 hidden gives 133.
        int thumb = Math.max(8, view * view / (view + max));
        // The thumb sits at the top at offset 0 and at the bottom at max; max is never 0 here.
        int thumbTop = top + (view - thumb) * offset / max;
        graphics.fill(screenWidth - BAR_WIDTH - 2, top, screenWidth - 2, bottom, 0xFF000000);
        graphics.fill(screenWidth - BAR_WIDTH - 2, thumbTop, screenWidth - 2, thumbTop + thumb, 0xFF808080);
    }
}
