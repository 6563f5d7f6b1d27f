/*
 * Lets the player edit a spell's colours as hex text and pushes them to the server. A caller
 * builds the screen, turns on the wanted boxes with the create methods, then opens it. init reads
 * those flags and fills each enabled box from the player's settings attachment. After every typed
 * character or key press, the boxes are read again and a settings packet is sent.
 */
package pelbelia.mahoutsukai.render.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.settingsmahou.MahouSettings;
import pelbelia.mahoutsukai.networking.PacketHandler;
import pelbelia.mahoutsukai.networking.SettingsUpdatePacket;

/**
 * The settings of one spell: an edit box per colour it has, holding the colour as six hex digits
 * (RRGGBB). Each edit that leaves a colour in every box sends the spell's colours to the server.
 */
public class SpellSettingGUI extends Screen {
    private static final int BOX_WIDTH = 60;
    private static final int BOX_HEIGHT = 20;
    private final MahouSettings.Spell spell;
    /**
     * Set by the create methods and read by init, so they must be set before the screen opens.
     */
    private boolean primary;
    private boolean secondary;
    private MahouEditBox primaryBox;
    private MahouEditBox secondaryBox;

    public SpellSettingGUI(Component title, Font font, MahouSettings.Spell spell) {
        super(title);
        this.font = font;
        this.spell = spell;
    }

    public SpellSettingGUI createPrimaryColorSetting() {
        this.primary = true;
        return this;
    }

    public SpellSettingGUI createSecondaryColorSetting() {
        this.secondary = true;
        return this;
    }

    /** The boxes start with the colours the player's settings hold for the spell. */
    @Override
    protected void init() {
        MahouSettings settings = minecraft.player.getData(DataAttachments.SETTINGS_ATTACHMENTS);
        int textWidth = font.width(title.getString());
        addRenderableOnly(new StringWidget((width - textWidth) / 2, 10, textWidth, font.lineHeight, title, font));
        int y = 40;
        // A disabled colour leaves its box null, which sendColors skips; the secondary box sits 30
        // pixels below the primary.
        primaryBox = primary ? colorBox("mahoutsukai.settings.primary_color", settings.getPrimaryColor(spell), y) : null;
        secondaryBox = secondary ? colorBox("mahoutsukai.settings.secondary_color", settings.getSecondaryColor(spell), y + 30) : null;
    }

    private MahouEditBox colorBox(String key, int color, int y) {
        MahouEditBox box = new MahouEditBox(font, width / 2, y, BOX_WIDTH, BOX_HEIGHT, Component.translatable(key));
        // Zero-padded upper-case hex, e.g. 0x00A0FF becomes "00A0FF".
        box.setValue(String.format("%06X", color));
        addRenderableWidget(box);
        int labelWidth = font.width(box.getMessage().getString());
        addRenderableOnly(new StringWidget(width / 2 - 4 - labelWidth, y, labelWidth, BOX_HEIGHT, box.getMessage(), font));
        return box;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        boolean ret = super.charTyped(event);
        sendColors();
        return ret;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The send follows every key press, including keys that change no text such as arrows, so
        // the same colours may be sent again.
        boolean ret = super.keyPressed(event);
        sendColors();
        return ret;
    }

    /**
     * If any enabled box holds no valid colour, this returns before sending, so a half-typed box
     * also holds back the other box's colour.
     */
    private void sendColors() {
        MahouSettings change = new MahouSettings();
        if (primaryBox != null) {
            Integer color = parseColor(primaryBox.getValue());
            if (color == null) {
                return;
            }
            change.setPrimaryColor(spell, color);
        }
        if (secondaryBox != null) {
            Integer color = parseColor(secondaryBox.getValue());
            if (color == null) {
                return;
            }
            change.setSecondaryColor(spell, color);
        }
        PacketHandler.sendToServer(new SettingsUpdatePacket(change.save()));
    }

    /** One to six hex digits; anything else is no colour. */
    private static Integer parseColor(String text) {
        // Either case is accepted, e.g. "ff8" gives 0xFF8 (4088); seven digits or a '#' prefix are
        // rejected.
        if (!text.matches("[0-9a-fA-F]{1,6}")) {
            return null;
        }
        return Integer.parseInt(text, 16);
    }
}
