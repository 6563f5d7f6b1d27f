// Stand-in for JEI's IRecipeExtrasBuilder: not JEI's interface; only what this mod uses.
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.placement.IPlaceable;
import net.minecraft.network.chat.Component;

/** Adds the widgets drawn over a recipe besides its slots. */
public interface IRecipeExtrasBuilder {
    IPlaceable<?> addRecipeArrowWidget();

    /** Text wrapped within maxWidth by maxHeight pixels. */
    IPlaceable<?> addText(Component text, int maxWidth, int maxHeight);
}
