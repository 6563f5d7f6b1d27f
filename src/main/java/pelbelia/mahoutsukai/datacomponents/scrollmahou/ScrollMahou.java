/*
 * Holds a caster's UUID, a caster name and a CompoundTag of stored spell data, each optional and
 * empty by default, as a copyable value. Each setter wraps its argument in Optional.of, so passing
 * null throws NullPointerException, and no setter clears a field. copy() deep-copies only the tag,
 * while the immutable UUID and name are shared. equals and hashCode cover all three fields.
 */
package pelbelia.mahoutsukai.datacomponents.scrollmahou;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import pelbelia.mahoutsukai.datacomponents.CopyComponent;

public class ScrollMahou implements CopyComponent<ScrollMahou> {
    private Optional<UUID> casterUUID = Optional.empty();
    private Optional<CompoundTag> spellStorage = Optional.empty();
    private Optional<String> caster = Optional.empty();


    public ScrollMahou(){}

    public ScrollMahou(Optional<UUID> casterUUID, Optional<CompoundTag> spellStorage, Optional<String> caster) {
        this.casterUUID = casterUUID;
        this.spellStorage = spellStorage;
        this.caster = caster;
    }

    public Optional<UUID> getCasterUUID() {
        return casterUUID;
    }

    public void setCasterUUID(UUID casterUUID) {
        this.casterUUID = Optional.of(casterUUID);
    }

    public Optional<String> getCasterName() {
        return caster;
    }

    public void setCasterName(String casterName) {
        this.caster = Optional.of(casterName);
    }

    public Optional<CompoundTag> getSpellStorage() {
        return spellStorage;
    }

    public void setSpellStorage(CompoundTag spellStorage) {
        this.spellStorage = Optional.of(spellStorage);
    }

    @Override
    public ScrollMahou copy() {
        // CompoundTag is mutable, so the copy gets its own tag through copy(), and later edits to
        // either tag do not reach the other.
        return new ScrollMahou(this.casterUUID, this.spellStorage.isEmpty() ? Optional.empty() : Optional.of(this.spellStorage.get().copy()), this.caster);
    }

    @Override
    public int hashCode() {
        return Objects.hash(caster, casterUUID, spellStorage);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScrollMahou b) {
            // Each Optional pair matches when both are empty or when Optional.equals finds equal
            // contents, and the tags compare by CompoundTag.equals.
            return ((b.casterUUID.isEmpty() && this.casterUUID.isEmpty()) || b.casterUUID.equals(this.casterUUID)) && ((b.caster.isEmpty() && this.caster.isEmpty()) || b.caster.equals(this.caster)) && ((b.spellStorage.isEmpty() && this.spellStorage.isEmpty()) || b.spellStorage.equals(this.spellStorage));
        }
        return false;
    }
}
