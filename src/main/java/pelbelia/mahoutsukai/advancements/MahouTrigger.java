package pelbelia.mahoutsukai.advancements;

import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * An advancement criterion with no conditions: it is met when the mod fires it for a player.
 */
public class MahouTrigger extends SimpleCriterionTrigger<MahouTrigger.TriggerInstance> {
    /**
     * The instance has no conditions, so every criterion using this trigger is met for the player.
     */
    public void trigger(ServerPlayer player) {
        trigger(player, instance -> true);
    }

    /**
     * No fields: two criteria on this trigger can never differ.
     */
    public record TriggerInstance() implements SimpleCriterionTrigger.SimpleInstance {
    }
}
