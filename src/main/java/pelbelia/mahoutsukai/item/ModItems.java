/*
 * Registers every item of the mod into one deferred register under the mod's namespace. Each
 * field's holder is created at class load, but its supplier only runs when the item registry
 * fires, so the items themselves are built late. Three helpers cover the plain cases: stackable
 * items, single items and spell scrolls. Items with their own class are registered inline, each
 * with a stack size of one. Two items are exposed as plain fields that their suppliers assign.
 * ITEMS has to be registered on the mod event bus for any supplier here to run.
 */
package pelbelia.mahoutsukai.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import pelbelia.mahoutsukai.item.caliburn.Caliburn;
import pelbelia.mahoutsukai.item.emrys.StaffEmrys;
import pelbelia.mahoutsukai.item.lance.Rhongomyniad;
import pelbelia.mahoutsukai.item.mysticcode.MysticCode;
import pelbelia.mahoutsukai.item.replica.Replica;
import pelbelia.mahoutsukai.item.spells.SpellScroll;
import pelbelia.mahoutsukai.item.spells.projection.TreasuryProjection;
import pelbelia.mahoutsukai.item.spells.projection.WeaponProjectile;
import pelbelia.mahoutsukai.item.william.WilliamBook;

/**
 * The mod's items. Each holder gives the item with get() and is also a Holder of it.
 */
public class ModItems {
    /**
     * Static initialisers run in the order they appear in the text, and each field below calls
     * register on ITEMS. So ITEMS must stay above them all; moved lower, it would still be null
     * when they run.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "mahoutsukai");

    // Books.
    public static final DeferredHolder<Item, Item> guidebook = single("guidebook");
    public static final DeferredHolder<Item, Item> funbook = single("funbook");

    /**
     * single() gives a plain Item that stacks to one and carries nothing beyond the base item.
     */
    public static final DeferredHolder<Item, Item> dagger = single("dagger");
    /**
     * Registered inline because it needs its own class. The name passed here fixes the registry
     * id, mahoutsukai:weapon_shooter_bow, which is the id saved stacks are stored under.
     */
    public static final DeferredHolder<Item, Item> weaponShooterBow = ITEMS.register("weapon_shooter_bow", () -> new WeaponProjectile.WeaponProjectileBow(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> caliburn = ITEMS.register("caliburn", () -> new Caliburn(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> clarent = single("clarent");
    public static final DeferredHolder<Item, Item> morgan = single("morgan");
    public static final DeferredHolder<Item, Item> explosionStaff = single("explosion_staff");
    public static final DeferredHolder<Item, Item> spatialStaff = single("spatial_staff");
    public static final DeferredHolder<Item, Item> emrysStaff = ITEMS.register("emrys_staff", () -> new StaffEmrys(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> proximityProjectionKeys = single("proximity_projection_keys");
    public static final DeferredHolder<Item, Item> theripper = single("theripper");
    public static final DeferredHolder<Item, Item> ruleBreaker = single("rule_breaker");
    public static final DeferredHolder<Item, Item> nobu = single("nobu");
    public static final DeferredHolder<Item, Item> replica = ITEMS.register("replica", () -> new Replica(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> treasuryProjectionGauntlet = ITEMS.register("treasury_projection_gauntlet", () -> new TreasuryProjection.TreasuryProjectionGauntlet(new Item.Properties().stacksTo(1)));

    /**
     * Both mystic codes use MysticCode with the same properties, so here they differ only by
     * registry id. Any difference in behaviour has to come from checking which item a stack holds.
     */
    public static final DeferredHolder<Item, Item> mysticCode = ITEMS.register("mystic_code", () -> new MysticCode(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> mysticCodeFirstSorcery = ITEMS.register("mystic_code_first_sorcery", () -> new MysticCode(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> attuner = single("attuner");
    /**
     * item() leaves the default stack size of 64, so attuned gems and powders stack.
     */
    public static final DeferredHolder<Item, Item> attunedDiamond = item("attuned_diamond");
    public static final DeferredHolder<Item, Item> attunedEmerald = item("attuned_emerald");

    // Grinding tools, then the powders that are the circles' catalysts.
    public static final DeferredHolder<Item, Item> hammer = single("hammer");
    public static final DeferredHolder<Item, Item> pestle = single("pestle");
    public static final DeferredHolder<Item, Item> mortar = single("mortar");
    public static final DeferredHolder<Item, Item> mortarAndPestle = single("mortar_and_pestle");
    /**
     * The powders are registered with item(), so unlike the grinding tools above they stack to 64.
     */
    public static final DeferredHolder<Item, Item> powderedDiamond = item("powdered_diamond");
    public static final DeferredHolder<Item, Item> powderedEmerald = item("powdered_emerald");
    public static final DeferredHolder<Item, Item> powderedEnder = item("powdered_ender");
    public static final DeferredHolder<Item, Item> powderedEye = item("powdered_eye");
    public static final DeferredHolder<Item, Item> powderedGold = item("powdered_gold");
    public static final DeferredHolder<Item, Item> powderedIron = item("powdered_iron");
    public static final DeferredHolder<Item, Item> powderedQuartz = item("powdered_quartz");

    // Fae items and the murky bucket.
    public static final DeferredHolder<Item, Item> faeEssence = ITEMS.register("fae_essence", () -> new FaeEssence(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> faecake = item("faecake");
    public static final DeferredHolder<Item, Item> kodoku = item("kodoku");
    /**
     * Registered through single(), so here it is a plain Item stacking to one.
     */
    public static final DeferredHolder<Item, Item> murkyBucket = single("murky_bucket");

    // Spell scrolls: the only items a mystic code holds.
    public static final DeferredHolder<Item, Item> boundaryDisplacementScroll = scroll("boundary_displacement_scroll");
    public static final DeferredHolder<Item, Item> boundaryAlarmScroll = scroll("boundary_alarm_scroll");
    public static final DeferredHolder<Item, Item> boundaryRaiseEnclosureScroll = scroll("boundary_raise_enclosure_scroll");
    public static final DeferredHolder<Item, Item> boundaryTangibleScroll = scroll("boundary_tangible_scroll");
    public static final DeferredHolder<Item, Item> boundaryGravityScroll = scroll("boundary_gravity_scroll");
    public static final DeferredHolder<Item, Item> boundaryDrainLifeScroll = scroll("boundary_drain_life_scroll");
    public static final DeferredHolder<Item, Item> weaponShooterScroll = scroll("weapon_shooter_scroll");
    public static final DeferredHolder<Item, Item> projectionScroll = scroll("projection_scroll");
    public static final DeferredHolder<Item, Item> realityMarbleScroll = scroll("reality_marble_scroll");
    public static final DeferredHolder<Item, Item> strengtheningScroll = scroll("strengthening_scroll");
    public static final DeferredHolder<Item, Item> treasuryProjectionScroll = scroll("treasury_projection_scroll");
    public static final DeferredHolder<Item, Item> proximityProjectionScroll = scroll("proximity_projection_scroll");
    public static final DeferredHolder<Item, Item> damageExchangeScroll = scroll("damage_exchange_scroll");
    public static final DeferredHolder<Item, Item> immunityExchangeScroll = scroll("immunity_exchange_scroll");
    public static final DeferredHolder<Item, Item> projectileDisplacementScroll = scroll("projectile_displacement_scroll");
    public static final DeferredHolder<Item, Item> protectiveDisplacementScroll = scroll("protective_displacement_scroll");
    public static final DeferredHolder<Item, Item> ascensionScroll = scroll("ascension_scroll");
    public static final DeferredHolder<Item, Item> mentalDisplacementScroll = scroll("mental_displacement_scroll");
    public static final DeferredHolder<Item, Item> bindingEyesScroll = scroll("binding_eyes_scroll");
    public static final DeferredHolder<Item, Item> blackFlameEyesScroll = scroll("black_flame_eyes_scroll");
    public static final DeferredHolder<Item, Item> clairvoyanceEyesScroll = scroll("clairvoyance_eyes_scroll");
    public static final DeferredHolder<Item, Item> deathCollectionEyesScroll = scroll("death_collection_eyes_scroll");
    public static final DeferredHolder<Item, Item> faySightEyesScroll = scroll("fay_sight_eyes_scroll");
    public static final DeferredHolder<Item, Item> reversionEyesScroll = scroll("reversion_eyes_scroll");
    public static final DeferredHolder<Item, Item> insightEyesScroll = scroll("insight_eyes_scroll");
    public static final DeferredHolder<Item, Item> familiarGardenScroll = scroll("familiar_garden_scroll");
    public static final DeferredHolder<Item, Item> possessEntityScroll = scroll("possess_entity_scroll");
    public static final DeferredHolder<Item, Item> recallFamiliarScroll = scroll("recall_familiar_scroll");
    public static final DeferredHolder<Item, Item> summonFamiliarScroll = scroll("summon_familiar_scroll");
    public static final DeferredHolder<Item, Item> butterflyEffectScroll = scroll("butterfly_effect_scroll");
    public static final DeferredHolder<Item, Item> swapFamiliarScroll = scroll("swap_familiar_scroll");
    public static final DeferredHolder<Item, Item> spatialDisorientationScroll = scroll("spatial_disorientation_scroll");
    public static final DeferredHolder<Item, Item> rhoAiasScroll = scroll("rho_aias_scroll");
    public static final DeferredHolder<Item, Item> damageReplicationScroll = scroll("damage_replication_scroll");
    public static final DeferredHolder<Item, Item> explosionStaffScroll = scroll("explosion_staff_scroll");
    public static final DeferredHolder<Item, Item> borrowedAuthorityScroll = scroll("borrowed_authority_scroll");
    public static final DeferredHolder<Item, Item> cupOfHeavenScroll = scroll("cup_of_heaven_scroll");
    public static final DeferredHolder<Item, Item> retributionScroll = scroll("retribution_scroll");
    public static final DeferredHolder<Item, Item> presenceConcealmentScroll = scroll("presence_concealment_scroll");
    public static final DeferredHolder<Item, Item> gandrScroll = scroll("gandr_scroll");
    public static final DeferredHolder<Item, Item> geasScroll = scroll("geas_scroll");
    public static final DeferredHolder<Item, Item> fallenDownScroll = scroll("fallen_down_scroll");
    public static final DeferredHolder<Item, Item> probabilityAlterScroll = scroll("probability_alter_scroll");
    /**
     * New scrolls should also go through scroll(), so they get the SpellScroll class and its stack
     * size.
     */
    public static final DeferredHolder<Item, Item> selectiveDisplacementScroll = scroll("selective_displacement_scroll");

    /**
     * Plain fields, set when the item registry fires (null before): new ItemStack(william) takes
     * the item itself, which a holder would make ambiguous.
     */
    public static Item william;
    /**
     * Like william, and for the same reason: it stays null until its supplier runs.
     */
    public static Item rhongomyniad;

    static {
        // The supplier assigns the field as a side effect and returns that same item, so the field
        // is set at the moment the registry builds it. The holder that register returns is not
        // kept.
        ITEMS.register("william", () -> william = new WilliamBook(new Item.Properties().stacksTo(1)));
        // This block runs after every holder field above it has been initialised, but it only
        // queues the supplier; rhongomyniad stays null until the registry fires.
        ITEMS.register("rhongomyniad", () -> rhongomyniad = new Rhongomyniad(new Item.Properties().stacksTo(1)));
    }

    /**
     * Each call builds a fresh Properties inside the supplier, so no mutable builder is shared
     * between items.
     */
    private static DeferredHolder<Item, Item> item(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    private static DeferredHolder<Item, Item> single(String name) {
        // stacksTo(1) caps the stack at one item, which is what sets these apart from item().
        return ITEMS.register(name, () -> new Item(new Item.Properties().stacksTo(1)));
    }

    private static DeferredHolder<Item, Item> scroll(String name) {
        // Every scroll gets a SpellScroll capped at one, which is what lets mystic-code code check
        // for that class.
        return ITEMS.register(name, () -> new SpellScroll(new Item.Properties().stacksTo(1)));
    }
}
