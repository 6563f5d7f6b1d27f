// Stand-in for NeoForge's PlayLevelSoundEvent: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before a sound plays; listeners may cancel it. */
public abstract class PlayLevelSoundEvent extends Event implements ICancellableEvent {
    private final Holder<SoundEvent> sound;
    private final SoundSource source;
    /**
     * Fixed in this stub, unlike NeoForge's event, which lets listeners set the volume, sound and
     * source and also carries a pitch, which this stub drops.
     */
    private final float newVolume;

    protected PlayLevelSoundEvent(Holder<SoundEvent> sound, SoundSource source, float volume) {
        this.sound = sound;
        this.source = source;
        this.newVolume = volume;
    }

    public Holder<SoundEvent> getSound() {
        return sound;
    }

    public SoundSource getSource() {
        return source;
    }

    public float getNewVolume() {
        return newVolume;
    }

    public static class AtEntity extends PlayLevelSoundEvent {
        public AtEntity(Entity entity, Holder<SoundEvent> sound, SoundSource source, float volume) {
            super(sound, source, volume);
        }
    }
}
