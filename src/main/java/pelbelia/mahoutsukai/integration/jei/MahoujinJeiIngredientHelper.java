/*
 * Tells JEI how to identify and name mahoujin ingredients. The record's id serves as both uid and
 * identifier, so two ingredients with equal ids count as one entry. Names come from the block's
 * registry name, and cheating one in gives a plain mahoujin item.
 */
package pelbelia.mahoutsukai.integration.jei;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import pelbelia.mahoutsukai.block.ModBlocks;

public class MahoujinJeiIngredientHelper implements IIngredientHelper<MahoujinJeiIngredient> {
    private final IIngredientType<MahoujinJeiIngredient> type;

    public MahoujinJeiIngredientHelper(IIngredientType<MahoujinJeiIngredient> type) {
        this.type = type;
    }

    @Override
    public IIngredientType<MahoujinJeiIngredient> getIngredientType() {
        return type;
    }

    @Override
    public String getDisplayName(MahoujinJeiIngredient ingredient) {
        return ingredient.getName().getString();
    }

    @Override
    public Object getUid(MahoujinJeiIngredient ingredient, UidContext context) {
        return ingredient.id();
    }

    @Override
    public String getDisplayModId(MahoujinJeiIngredient ingredient) {
        return "mahoutsukai";
    }

    @Override
    public Identifier getIdentifier(MahoujinJeiIngredient ingredient) {
        return ingredient.id();
    }

    @Override
    public ItemStack getCheatItemStack(MahoujinJeiIngredient ingredient) {
        // The cheat stack carries no catalyst or cloth data, unlike the stack the renderer draws.
        return new ItemStack(ModBlocks.mahoujinBlockItem);
    }

    @Override
    public MahoujinJeiIngredient copyIngredient(MahoujinJeiIngredient ingredient) {
        // Returns the same instance rather than a copy. The record's fields are final and its
        // catalysts list is unmodifiable.
        return ingredient;
    }

    @Override
    public String getErrorInfo(MahoujinJeiIngredient ingredient) {
        return ingredient.id().toString();
    }
}
