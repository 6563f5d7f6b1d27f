/*
 * Creates and registers seven client key mappings, all grouped under one "mahoutsukai:controls"
 * category, and keeps each in a public static field so other code can read its state. The fields
 * stay null until register runs and builds every mapping from the event.
 */
package pelbelia.mahoutsukai;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

public class Keybinds {

    /**
     * Shared static handles: each holds a new KeyMapping after register runs, so reading them
     * earlier gives null.
     */
    public static KeyMapping drawMahoujin;
    public static KeyMapping changeMysticCode;
    public static KeyMapping settingsGUI;
    public static KeyMapping selectiveDisplacement;
    public static KeyMapping gunUp;
    public static KeyMapping gunDown;
    public static KeyMapping fireNobu;



    public static void register(RegisterKeyMappingsEvent event) {
        // One category object is shared by all seven mappings so they are listed together in the
        // controls screen.
        KeyMapping.Category category = new KeyMapping.Category(Identifier.fromNamespaceAndPath("mahoutsukai", "controls"));
        drawMahoujin = new KeyMapping("key.drawMahoujin", GLFW.GLFW_KEY_M, category);
        changeMysticCode = new KeyMapping("key.changeMysticCode", GLFW.GLFW_KEY_Y, category);
        settingsGUI = new KeyMapping("key.settingsGUI", GLFW.GLFW_KEY_PERIOD, category);
        selectiveDisplacement = new KeyMapping("key.selectiveDisplacement", GLFW.GLFW_KEY_H, category);
        gunUp = new KeyMapping("key.gunUp", GLFW.GLFW_KEY_UP, category);
        gunDown = new KeyMapping("key.gunDown", GLFW.GLFW_KEY_DOWN, category);
        // Unlike the keyboard bindings above, this mapping names the mouse input type, so its
        // default is the left mouse button rather than a key code.
        fireNobu = new KeyMapping("key.fireNobu", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, category);
        event.register(drawMahoujin);
        event.register(changeMysticCode);
        event.register(settingsGUI);
        event.register(selectiveDisplacement);
        event.register(gunUp);
        event.register(gunDown);
        event.register(fireNobu);
    }
}
