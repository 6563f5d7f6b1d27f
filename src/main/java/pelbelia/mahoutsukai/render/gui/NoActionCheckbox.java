/*
 * A checkbox value-change listener that ignores every change.
 */
package pelbelia.mahoutsukai.render.gui;

import net.minecraft.client.gui.components.Checkbox;

public class NoActionCheckbox implements Checkbox.OnValueChange{

    @Override
    public void onValueChange(Checkbox checkbox, boolean selected) {
    }
}
