// Stand-in for JEI's IFocusGroup: not JEI's interface; only what this mod uses.
package mezz.jei.api.recipe;

/** What the player looks up; the mod's categories lay out every recipe the same whatever it is. */
public interface IFocusGroup {
}
