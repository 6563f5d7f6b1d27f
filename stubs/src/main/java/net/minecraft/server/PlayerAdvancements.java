// Stand-in for Minecraft's PlayerAdvancements: not the game's class; it records which triggers fired for the player.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.CriterionTrigger;

public class PlayerAdvancements {
    private final List<CriterionTrigger<?>> fired = new ArrayList<>();

    public void triggered(CriterionTrigger<?> trigger) {
        fired.add(trigger);
    }

    /** How many times the trigger fired for this player. */
    public long timesTriggered(CriterionTrigger<?> trigger) {
        return fired.stream().filter(t -> t == trigger).count();
    }
}
