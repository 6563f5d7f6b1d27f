// Stand-in for JEI's IDrawable: not JEI's interface; only what this mod uses.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Something JEI draws, such as a category's icon. */
public interface IDrawable {
    void draw(GuiGraphicsExtractor graphics, int x, int y);
}
