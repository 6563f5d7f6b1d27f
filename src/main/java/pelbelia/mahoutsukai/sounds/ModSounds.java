/*
 * Registers the four fae chime sound events in the mahoutsukai namespace through one deferred
 * register.
 */
package pelbelia.mahoutsukai.sounds;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's sounds; assets/mahoutsukai/sounds.json names their files.
 */
public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "mahoutsukai");

    public static final DeferredHolder<SoundEvent, SoundEvent> FAE_CHIME_1 = chime("fae_chime_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> FAE_CHIME_2 = chime("fae_chime_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> FAE_CHIME_3 = chime("fae_chime_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> FAE_CHIME_4 = chime("fae_chime_4");

    /**
     * Each event's id equals its registry name, e.g. mahoutsukai:fae_chime_2, so sounds.json must
     * use these names; a variable-range event is heard farther the louder it is played.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> chime(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("mahoutsukai", name)));
    }
}
