// Stand-in for JEI's IJeiHelpers: not JEI's interface; only what this mod uses.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
