/*
 * Creates one text label per edit box, with the box's message as its text. Each label is
 * right-aligned to end one pixel left of its box, at the box's y and height. For a box at x = 100
 * with text 40 pixels wide, the label starts at 100 - 1 - 40 = 59 and spans up to x = 99.
 */
package pelbelia.mahoutsukai.render.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.network.chat.Component;

final class ProjectorScreenLabels {
    private static final int LABEL_COLOR = 0xE0E0E0;
    private static final int LABEL_X_OFFSET = -1;

    /**
     * Private, so the class only serves its static helper.
     */
    private ProjectorScreenLabels(){
    }

    static List<StringWidget> createLabels(Font font, List<MahouEditBox> boxes){
        List<StringWidget> labels = new ArrayList<>(boxes.size());
        for(MahouEditBox box : boxes){
            Component message = box.getMessage();
            // Measures the text as it will be drawn, so the right edge lines up with the box no
            // matter how long the text is.
            int textWidth = font.width(message.getVisualOrderText());
            StringWidget label = new StringWidget(
                    box.getX() + LABEL_X_OFFSET - textWidth,
                    box.getY(),
                    textWidth,
                    box.getHeight(),
                    message,
                    font
            );
            label.setFGColor(LABEL_COLOR);
            labels.add(label);
        }
        return labels;
    }
}
