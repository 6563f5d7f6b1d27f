/*
 * Declares the mod's advancement triggers in the game's trigger registry under the mahoutsukai
 * namespace.
 */
package pelbelia.mahoutsukai.advancements;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's advancement criteria.
 */
public class ModTriggers {
    /**
     * Attached to the mod bus by the mod's constructor; BUTTERFLY is registered through it as
     * mahoutsukai:butterfly.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS = DeferredRegister.create(Registries.TRIGGER_TYPE, "mahoutsukai");

    /** Fired when a foresight butterfly is made. */
    public static final DeferredHolder<CriterionTrigger<?>, MahouTrigger> BUTTERFLY = TRIGGERS.register("butterfly", MahouTrigger::new);
}
