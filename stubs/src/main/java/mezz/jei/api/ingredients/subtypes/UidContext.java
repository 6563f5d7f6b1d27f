// Stand-in for JEI's UidContext: not JEI's enum; only what this mod uses.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
    Ingredient
}
