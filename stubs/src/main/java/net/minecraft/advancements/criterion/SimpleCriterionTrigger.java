// Stand-in for Minecraft's SimpleCriterionTrigger: not the game's class; only what this mod uses.
package net.minecraft.advancements.criterion;

import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fires for a player. The stand-in has no advancement files to hold criteria, so a firing is
 * recorded in the player's advancements for the caller to read back.
 */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        // The test is never applied here; the game awards only the criteria whose instance passes
        // it.
        player.getAdvancements().triggered(this);
    }

    public interface SimpleInstance {
    }
}
