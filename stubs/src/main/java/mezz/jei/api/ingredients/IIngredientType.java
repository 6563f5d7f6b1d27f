// Stand-in for JEI's IIngredientType: not JEI's interface; only what this mod uses.
package mezz.jei.api.ingredients;

/** A kind of ingredient, known by the class of its values. */
@FunctionalInterface
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
