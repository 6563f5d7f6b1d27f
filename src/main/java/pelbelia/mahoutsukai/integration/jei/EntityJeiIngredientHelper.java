package pelbelia.mahoutsukai.integration.jei;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Tells JEI how to name, identify and copy entity ingredients.
 */
public class EntityJeiIngredientHelper implements IIngredientHelper<EntityJeiIngredient> {
    private final IIngredientType<EntityJeiIngredient> type;

    public EntityJeiIngredientHelper(IIngredientType<EntityJeiIngredient> type) {
        this.type = type;
    }

    @Override
    public IIngredientType<EntityJeiIngredient> getIngredientType() {
        return type;
    }

    @Override
    public String getDisplayName(EntityJeiIngredient ingredient) {
        return ingredient.getName().getString();
    }

    @Override
    public Object getUid(EntityJeiIngredient ingredient, UidContext context) {
        // Identity is the ingredient id, not the entity type. Two ingredients with one entity type
        // but different ids stay distinct.
        return ingredient.id();
    }

    @Override
    public String getDisplayModId(EntityJeiIngredient ingredient) {
        // Every entity ingredient is listed under this mod, whichever mod owns the entity.
        return "mahoutsukai";
    }

    @Override
    public Identifier getIdentifier(EntityJeiIngredient ingredient) {
        return ingredient.id();
    }

    @Override
    public ItemStack getCheatItemStack(EntityJeiIngredient ingredient) {
        // An entity, a cloud or a bolt cannot be handed out as an item; empty means not cheatable.
        return ItemStack.EMPTY;
    }

    @Override
    public EntityJeiIngredient copyIngredient(EntityJeiIngredient ingredient) {
        // The record holds only ids and an enum, so the instance itself is immutable.
        return ingredient;
    }

    @Override
    public String getErrorInfo(EntityJeiIngredient ingredient) {
        // The id is enough to find the ingredient in a log.
        return ingredient.id().toString();
    }
}
