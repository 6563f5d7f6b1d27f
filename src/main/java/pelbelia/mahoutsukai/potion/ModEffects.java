/*
 * Registers the mod's status effects into one deferred register. Most entries use their own effect
 * classes, some build a class with a chosen colour, and several share a class under different
 * names. Colours are packed with getColorNumber, which the effect classes also call.
 */
package pelbelia.mahoutsukai.potion;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's status effects. Effects with no class of their own are plain effects of their
 * category.
 */
public class ModEffects {
    /**
     * Entries are registered under the "mahoutsukai" namespace. The holders resolve only once
     * EFFECTS has been attached to the mod event bus.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "mahoutsukai");

    /**
     * Each string is the registry path, so this effect's id is mahoutsukai:fear; changing a path
     * changes the id.
     */
    public static final DeferredHolder<MobEffect, FearPotion> FEAR = EFFECTS.register("fear", FearPotion::new);
    public static final DeferredHolder<MobEffect, FlungPotion> FLUNG = EFFECTS.register("flung", FlungPotion::new);
    public static final DeferredHolder<MobEffect, ForesightPotion> FORESIGHT = EFFECTS.register("foresight", ForesightPotion::new);
    public static final DeferredHolder<MobEffect, GardenPeacePotion> GARDEN_PEACE = EFFECTS.register("garden_peace", GardenPeacePotion::new);
    public static final DeferredHolder<MobEffect, InterestingBlockPotion> INTERESTING_BLOCK = EFFECTS.register("interesting_block", InterestingBlockPotion::new);
    public static final DeferredHolder<MobEffect, InsightEyesPotion> INSIGHT = EFFECTS.register("insight", InsightEyesPotion::new);
    public static final DeferredHolder<MobEffect, ImmunityExchangePotion> IMMUNITY_EXCHANGE = EFFECTS.register("immunity_exchange", ImmunityExchangePotion::new);
    public static final DeferredHolder<MobEffect, ManaTakenCooldownPotion> MANA_TAKEN_COOLDOWN = EFFECTS.register("mana_taken_cooldown", ManaTakenCooldownPotion::new);
    public static final DeferredHolder<MobEffect, WallStickPotion> WALL_STICK = EFFECTS.register("wall_stick", WallStickPotion::new);
    /**
     * getColorNumber(255, 200, 60) packs to 0xFFC83C, the colour this scroll effect is built with.
     */
    public static final DeferredHolder<MobEffect, ScrollPotion> BORROWED_AUTHORITY = EFFECTS.register("borrowed_authority", () -> new ScrollPotion(getColorNumber(255, 200, 60)));
    /**
     * This entry and the two after it share CooldownPotion, but each registration creates its own
     * instance, so they count as three distinct effects.
     */
    public static final DeferredHolder<MobEffect, CooldownPotion> BA_COOLDOWN = EFFECTS.register("ba_cooldown", CooldownPotion::new);
    public static final DeferredHolder<MobEffect, CooldownPotion> AUTHORITY_JUMP = EFFECTS.register("authority_jump", CooldownPotion::new);
    public static final DeferredHolder<MobEffect, CooldownPotion> ZAP_COOLDOWN = EFFECTS.register("zap_cooldown", CooldownPotion::new);
    /**
     * Example: 120, 255, 160 packs to 0x78FFA0.
     */
    public static final DeferredHolder<MobEffect, EyesPotion> FAY_SIGHT_EYES = EFFECTS.register("fay_sight_eyes", () -> new EyesPotion(getColorNumber(120, 255, 160)));
    // Put on others: the reversion eyes' target and the William theater's audience.
    public static final DeferredHolder<MobEffect, MobEffect> REVERTED = EFFECTS.register("reverted", () -> new MobEffect(MobEffectCategory.HARMFUL, getColorNumber(90, 90, 170)) {});
    /**
     * MobEffect's constructor is protected, so these effects are built as empty anonymous
     * subclasses ({}) to choose a category and colour without a class of their own.
     */
    public static final DeferredHolder<MobEffect, MobEffect> ACTING = EFFECTS.register("acting", () -> new MobEffect(MobEffectCategory.NEUTRAL, getColorNumber(200, 120, 255)) {});
    public static final DeferredHolder<MobEffect, MobEffect> ABYSS = EFFECTS.register("abyss", () -> new MobEffect(MobEffectCategory.HARMFUL, getColorNumber(30, 20, 50)) {});

    /** Packs 0-255 red, green and blue into the effect colour 0xRRGGBB. */
    public static int getColorNumber(int r, int g, int b) {
        // Red moves up 16 bits and green up 8, so 128, 128, 128 gives 0x808080, which is 8421504.
        // Channels are not masked, so a value over 255 spills into the next channel up.
        return (r << 16) | (g << 8) | b;
    }
}
