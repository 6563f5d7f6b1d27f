/*
 * Holds the circle recipe table: init fills the catalyst-name-to-item map and then, through add,
 * one entry per circle in two parallel maps keyed by the same UnorderedList, one giving the block
 * and one the cloth flag. All three are public static maps that other code reads. Since add and
 * the ingredient lines call holders' get, init must run after the block and item registries fire,
 * which the mod does at common setup.
 */
package pelbelia.mahoutsukai.block.spells;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

import pelbelia.mahoutsukai.block.BlockBase;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.util.UnorderedList;

/**
 * The magic-circle recipes: three catalysts, in any order, make a circle. A recipe drawn on spell
 * cloth (needsCloth) makes a one-use circle that hands out a scroll. The table reads registered
 * blocks and items, so init runs once the registries are filled.
 */
public class MahoujinRecipeRegistrar {
    /**
     * Recipes are written in these catalyst names; ingredients maps each name to its powder item.
     */
    public static final String POWDERED_DIAMOND = "powdered_diamond";
    public static final String POWDERED_EMERALD = "powdered_emerald";
    public static final String POWDERED_ENDER = "powdered_ender";
    public static final String POWDERED_EYE = "powdered_eye";
    public static final String POWDERED_GOLD = "powdered_gold";
    public static final String POWDERED_IRON = "powdered_iron";
    public static final String POWDERED_QUARTZ = "powdered_quartz";

    /**
     * Insertion order is kept, so iterating lists circles in init's order; add puts into recipes
     * and needsCloth together with the same key.
     */
    public static final Map<UnorderedList, BlockBase> recipes = new LinkedHashMap<>();
    public static final Map<UnorderedList, Boolean> needsCloth = new LinkedHashMap<>();
    /** The item of each catalyst name. */
    public static final Map<String, Item> ingredients = new LinkedHashMap<>();

    /**
     * Public so callers can build a key from the catalysts they find and look it up in recipes and
     * needsCloth.
     */
    public static UnorderedList makeRecipe(String... catalysts) {
        return new UnorderedList(List.of(catalysts));
    }

    /**
     * Running it again only puts equal entries over the old ones, since every key and value
     * repeats.
     */
    public static void init() {
        ingredients.put(POWDERED_DIAMOND, ModItems.powderedDiamond.get());
        ingredients.put(POWDERED_EMERALD, ModItems.powderedEmerald.get());
        ingredients.put(POWDERED_ENDER, ModItems.powderedEnder.get());
        ingredients.put(POWDERED_EYE, ModItems.powderedEye.get());
        ingredients.put(POWDERED_GOLD, ModItems.powderedGold.get());
        ingredients.put(POWDERED_IRON, ModItems.powderedIron.get());
        ingredients.put(POWDERED_QUARTZ, ModItems.powderedQuartz.get());

        // The only recipe with cloth set to false; the nineteen below all need spell cloth.
        add(ModBlocks.powerConsolidation, false, POWDERED_DIAMOND, POWDERED_DIAMOND, POWDERED_EMERALD);

        add(ModBlocks.projection, true, POWDERED_IRON, POWDERED_IRON, POWDERED_QUARTZ);
        add(ModBlocks.strengthening, true, POWDERED_IRON, POWDERED_IRON, POWDERED_IRON);
        add(ModBlocks.treasuryProjection, true, POWDERED_GOLD, POWDERED_GOLD, POWDERED_IRON);
        add(ModBlocks.weaponShooter, true, POWDERED_IRON, POWDERED_IRON, POWDERED_GOLD);
        add(ModBlocks.realityMarble, true, POWDERED_DIAMOND, POWDERED_EMERALD, POWDERED_QUARTZ);
        add(ModBlocks.proximityProjection, true, POWDERED_IRON, POWDERED_QUARTZ, POWDERED_QUARTZ);

        add(ModBlocks.borrowedAuthority, true, POWDERED_GOLD, POWDERED_GOLD, POWDERED_DIAMOND);
        add(ModBlocks.cupOfHeaven, true, POWDERED_GOLD, POWDERED_GOLD, POWDERED_GOLD);
        add(ModBlocks.damageReplication, true, POWDERED_EYE, POWDERED_EYE, POWDERED_IRON);
        add(ModBlocks.mysticStaff, true, POWDERED_ENDER, POWDERED_GOLD, POWDERED_QUARTZ);
        add(ModBlocks.rhoAias, true, POWDERED_DIAMOND, POWDERED_IRON, POWDERED_IRON);
        add(ModBlocks.spatialDisorientation, true, POWDERED_ENDER, POWDERED_ENDER, POWDERED_QUARTZ);

        add(ModBlocks.fallenDown, true, POWDERED_EYE, POWDERED_EYE, POWDERED_ENDER);
        add(ModBlocks.gandr, true, POWDERED_EYE, POWDERED_QUARTZ, POWDERED_QUARTZ);
        add(ModBlocks.geas, true, POWDERED_EMERALD, POWDERED_EMERALD, POWDERED_EYE);
        add(ModBlocks.presenceConcealment, true, POWDERED_ENDER, POWDERED_ENDER, POWDERED_EYE);
        add(ModBlocks.probabilityAlter, true, POWDERED_EMERALD, POWDERED_GOLD, POWDERED_QUARTZ);
        add(ModBlocks.retribution, true, POWDERED_EYE, POWDERED_EYE, POWDERED_EYE);
        add(ModBlocks.selectiveDisplacement, true, POWDERED_ENDER, POWDERED_ENDER, POWDERED_ENDER);
    }

    /**
     * Each catalyst combination must be unique: a second add with an equal key replaces the first
     * circle and cloth flag in both maps.
     */
    private static void add(Supplier<? extends BlockBase> circle, boolean cloth, String... catalysts) {
        UnorderedList recipe = makeRecipe(catalysts);
        recipes.put(recipe, circle.get());
        needsCloth.put(recipe, cloth);
    }
}
