// Stand-in for JEI's IModIngredientRegistration: not JEI's interface; only what this mod uses.
package mezz.jei.api.registration;

import java.util.Collection;

import com.mojang.serialization.Codec;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;

public interface IModIngredientRegistration {
    <V> void register(IIngredientType<V> type, Collection<V> allIngredients, IIngredientHelper<V> helper,
            IIngredientRenderer<V> renderer, Codec<V> codec);
}
