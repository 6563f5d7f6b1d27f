// Stand-in for Minecraft's MobEffectInstance: not the game's class; only what this mod uses.
package net.minecraft.world.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** An effect on one entity with its remaining ticks (-1 = infinite). */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    /** The effect by its registry id, with its ticks, level and flags. */
    public static final Codec<MobEffectInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("id").forGetter(e -> BuiltInRegistries.MOB_EFFECT.getKey(e.effect.value())),
            Codec.INT.fieldOf("duration").forGetter(e -> e.duration),
            Codec.INT.fieldOf("amplifier").forGetter(e -> e.amplifier),
            Codec.BOOL.fieldOf("ambient").forGetter(e -> e.ambient),
            Codec.BOOL.fieldOf("show_particles").forGetter(e -> e.visible)
    ).apply(i, (id, duration, amplifier, ambient, visible) -> new MobEffectInstance(
            BuiltInRegistries.MOB_EFFECT.wrapAsHolder(BuiltInRegistries.MOB_EFFECT.getValue(id)), duration, amplifier, ambient, visible)));

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    /** Shown in the HUD: as the game does, an effect made visible shows its icon. */
    public boolean showIcon() {
        return visible;
    }

    public int getDuration() {
        return duration;
    }

    /** One tick passes; returns false once the effect has run out. */
    public boolean tick() {
        if (duration > 0) {
            duration--;
        }
        return duration != 0;
    }
}
