package pelbelia.mahoutsukai.dataattachments.settingsmahou;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;

/**
 * A player's spell appearance settings: the colours (RGB) he chose for his spells. The server
 * keeps them with the player; his client gets a copy for the settings screens.
 */
public class MahouSettings {
    public enum Spell {
        RHO_AIAS, GANDR, TREASURY_WEAPONS, TREASURY_CHAINS, MORGAN, MORGAN_BALL, MYSTIC_STAFF_BIG, MYSTIC_STAFF_AOE, MYSTIC_STAFF_BEAM,
        WEAPON_PROJECTILE, NOBU, WILLIAM_BOOK, WILLIAM_MAGIC, RLYEH_BOOK, RLYEH_MAGIC
    }

    /** Every spell has a primary colour. */
    public static final Set<Spell> primaryColor = Collections.unmodifiableSet(EnumSet.allOf(Spell.class));
    /** The shots drawn with an outer and an inner colour have a secondary one too. */
    public static final Set<Spell> secondaryColor = Collections.unmodifiableSet(EnumSet.of(Spell.GANDR, Spell.MYSTIC_STAFF_BEAM, Spell.NOBU));
    /** The colour of a spell whose colour was never chosen. */
    public static final int DEFAULT_COLOR = 0xFFFFFF;

    /**
     * A spell missing from a map has no chosen colour: the getters give DEFAULT_COLOR and write
     * skips it.
     */
    private final Map<Spell, Integer> primary = new EnumMap<>(Spell.class);
    private final Map<Spell, Integer> secondary = new EnumMap<>(Spell.class);

    public int getPrimaryColor(Spell spell) {
        return primary.getOrDefault(spell, DEFAULT_COLOR);
    }

    public void setPrimaryColor(Spell spell, int color) {
        // Keeps only the low 24 RGB bits, so 0xFF112233 is stored as 0x112233 and a negative int
        // becomes non-negative.
        primary.put(spell, color & 0xFFFFFF);
    }

    public int getSecondaryColor(Spell spell) {
        return secondary.getOrDefault(spell, DEFAULT_COLOR);
    }

    /**
     * Accepts any spell, not only those in secondaryColor.
     */
    public void setSecondaryColor(Spell spell, int color) {
        secondary.put(spell, color & 0xFFFFFF);
    }

    /** One child per spell with a chosen colour, holding "primary" and/or "secondary". */
    public void write(ValueOutput output) {
        for (Spell spell : Spell.values()) {
            // A spell with no chosen colour gets no child, so reading into settings that already
            // have one leaves it unchanged.
            if (primary.containsKey(spell) || secondary.containsKey(spell)) {
                ValueOutput child = output.child(spell.name());
                if (primary.containsKey(spell)) {
                    child.putInt("primary", primary.get(spell));
                }
                if (secondary.containsKey(spell)) {
                    child.putInt("secondary", secondary.get(spell));
                }
            }
        }
    }

    /** Takes the colours the input holds; the others stay as they are. */
    public void read(ValueInput input) {
        for (Spell spell : Spell.values()) {
            // Children are found by enum name; renaming or removing a Spell constant drops its
            // saved colours.
            input.child(spell.name()).ifPresent(child -> {
                // Goes through the setters, so a saved value is masked to 24 bits again.
                child.read("primary", Codec.INT).ifPresent(color -> setPrimaryColor(spell, color));
                child.read("secondary", Codec.INT).ifPresent(color -> setSecondaryColor(spell, color));
            });
        }
    }

    /** The settings as the settings packets carry them. */
    public CompoundTag save() {
        // Only ints are written, so no registry context is needed.
        TagValueOutput output = TagValueOutput.createWithoutContext();
        write(output);
        return output.buildResult();
    }

    public void load(CompoundTag tag) {
        // Merges like read: colours absent from the tag are kept, not reset.
        read(TagValueInput.create(tag));
    }

    /** Saves the settings with the player. */
    public static class Serializer implements IAttachmentSerializer<MahouSettings> {
        @Override
        public MahouSettings read(IAttachmentHolder holder, ValueInput input) {
            // A fresh object, so spells absent from the input come back as DEFAULT_COLOR.
            MahouSettings settings = new MahouSettings();
            settings.read(input);
            return settings;
        }

        @Override
        public boolean write(MahouSettings settings, ValueOutput output) {
            settings.write(output);
            // Returns true even when no colour was chosen; the output then has no children.
            return true;
        }
    }
}
