// Stand-in for JEI's IModPlugin: not JEI's interface; only what this mod uses.
package mezz.jei.api;

import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.Identifier;

/** A mod's plugin; JEI calls its register methods once its registries are ready. */
public interface IModPlugin {
    Identifier getPluginUid();

    void registerIngredients(IModIngredientRegistration registration);

    void registerCategories(IRecipeCategoryRegistration registration);

    void registerRecipeCatalysts(IRecipeCatalystRegistration registration);

    void registerRecipes(IRecipeRegistration registration);
}
