// Stand-in for JEI's IPlaceable: not JEI's interface; only what this mod uses.
package mezz.jei.api.gui.placement;

public interface IPlaceable<THIS extends IPlaceable<THIS>> {
    THIS setPosition(int x, int y);
}
