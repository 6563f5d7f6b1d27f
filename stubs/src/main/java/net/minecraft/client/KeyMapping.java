// Stand-in for Minecraft's KeyMapping: not the game's class; only what this mod uses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

/** A named binding of a key; each press of its key counts one click until consumed. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final InputConstants.Key defaultKey;
    private final Category category;
    private int clickCount;
    private boolean down;

    public record Category(Identifier id) {
    }

    public KeyMapping(String name, int keyCode, Category category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.defaultKey = type.getOrCreate(keyCode);
        this.category = category;
        ALL.add(this);
    }

    /** The keyboard or mouse handler saw key pressed: every mapping bound to it counts a click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) {
            // Compares the default key; the game matches a mapping's current binding, which
            // players can change.
            if (mapping.defaultKey.equals(key)) {
                mapping.clickCount++;
            }
        }
    }

    /** The keyboard or mouse handler saw key pressed (true) or let go (false): every mapping bound to it follows. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.defaultKey.equals(key)) {
                mapping.down = down;
            }
        }
    }

    public boolean isDown() {
        return down;
    }

    /** True once per counted click. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public Category getCategory() {
        return category;
    }
}
