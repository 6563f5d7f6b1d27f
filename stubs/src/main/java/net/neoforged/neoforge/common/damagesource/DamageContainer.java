// Stand-in for NeoForge's DamageContainer: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.common.damagesource;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;

/**
 * One hit as it passes through the damage events: its source, the damage still to deal, and what
 * each reduction took off it.
 */
public class DamageContainer {
    private final DamageSource source;
    private float newDamage;
    private final Map<Reduction, Float> reductions = new EnumMap<>(Reduction.class);

    public DamageContainer(DamageSource source, float amount) {
        this.source = source;
        this.newDamage = amount;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getNewDamage() {
        return newDamage;
    }

    public void setNewDamage(float damage) {
        this.newDamage = damage;
    }

    /** Records the reduction and takes it off the damage still to deal. */
    public void setReduction(Reduction type, float amount) {
        reductions.put(type, amount);
        newDamage = Math.max(0f, newDamage - amount);
    }

    public float getReduction(Reduction type) {
        return reductions.getOrDefault(type, 0f);
    }

    /** The game keeps the inflicted amount for its statistics; the stand-in keeps none. */
    public void captureInflictedDamage() {
    }

    /** The game's default: no further hit lands for 20 ticks. */
    public int getPostAttackInvulnerabilityTicks() {
        // Always 20 here; NeoForge's container keeps a settable value that starts at 20.
        return 20;
    }

    public enum Reduction {
        ARMOR, ABSORPTION
    }
}
