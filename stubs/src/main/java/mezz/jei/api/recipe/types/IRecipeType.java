// Stand-in for JEI's IRecipeType: not JEI's interface; only what this mod uses.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

/** A recipe type, known by its uid; its recipes are of the recipe class. */
public interface IRecipeType<T> {
    Identifier getUid();

    Class<? extends T> getRecipeClass();

    static <T> IRecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        record Type<T>(Identifier getUid, Class<? extends T> getRecipeClass) implements IRecipeType<T> {
        }
        return new Type<>(Identifier.fromNamespaceAndPath(namespace, path), recipeClass);
    }
}
