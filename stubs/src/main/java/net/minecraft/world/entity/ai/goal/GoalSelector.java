// Stand-in for Minecraft's GoalSelector: not the game's class; only what this mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Runs a mob's goals each tick: running goals that may not go on stop; a waiting goal starts when
 * no running goal of the same or a more urgent (lower) priority holds one of its flags and it can
 * be used, stopping the less urgent ones that hold them; then every running goal ticks.
 */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean shares(Entry other) {
            return !Collections.disjoint(goal.getFlags(), other.goal.getFlags());
        }
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) {
                e.running = false;
                e.goal.stop();
            }
        }
        for (Entry e : goals) {
            if (e.running || goals.stream().anyMatch(o -> o.running && o.priority <= e.priority && o.shares(e)) || !e.goal.canUse()) {
                continue;
            }
            for (Entry o : goals) {
                if (o.running && o.shares(e)) {
                    o.running = false;
                    o.goal.stop();
                }
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) {
            if (e.running) {
                e.goal.tick();
            }
        }
    }
}
