package pelbelia.mahoutsukai.render.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * An edit box of the projector screen, labelled by its message. Like every edit box it takes
 * input only while focused, so the screen may hand each key to all of them.
 */
public class MahouEditBox extends EditBox {
    /**
     * Passes everything on to EditBox unchanged; SpellSettingGUI draws the message beside the box
     * as its label.
     */
    public MahouEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
    }
}
