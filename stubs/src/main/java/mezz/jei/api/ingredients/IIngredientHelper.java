// Stand-in for JEI's IIngredientHelper: not JEI's interface; only what this mod uses.
package mezz.jei.api.ingredients;

import mezz.jei.api.ingredients.subtypes.UidContext;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public interface IIngredientHelper<V> {
    IIngredientType<V> getIngredientType();

    String getDisplayName(V ingredient);

    Object getUid(V ingredient, UidContext context);

    String getDisplayModId(V ingredient);

    Identifier getIdentifier(V ingredient);

    ItemStack getCheatItemStack(V ingredient);

    V copyIngredient(V ingredient);

    String getErrorInfo(V ingredient);
}
