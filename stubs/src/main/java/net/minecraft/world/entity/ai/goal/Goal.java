// Stand-in for Minecraft's Goal: not the game's class; only what this mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** One thing a mob may be doing; goals that share a flag do not run together. */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }

    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    public enum Flag {
        MOVE, LOOK
    }
}
