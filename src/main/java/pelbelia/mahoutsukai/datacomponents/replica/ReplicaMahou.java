/*
 * Holds an optional cached location and dimension string, a friendly flag, a slot number and a
 * list of entity type ID strings as a copyable value. The full constructor copies the incoming
 * types list. getTypes, however, returns the stored list, and setTypes stores its argument itself,
 * so edits through those references change this instance. setLoc and setDim wrap their argument
 * with Optional.of, which throws NullPointerException on null. equals and hashCode cover the same
 * five fields.
 */
package pelbelia.mahoutsukai.datacomponents.replica;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.datacomponents.CopyComponent;

public class ReplicaMahou implements CopyComponent<ReplicaMahou> {

    Optional<Vec3> loc = Optional.empty(); // cached entity location, if there is one
    Optional<String> dim = Optional.empty();

    Boolean friendly = true; // whether or not the caster considers it friendly

    int slot = 0;
    ArrayList<String> types = new ArrayList<>(); // entity type ID strings

    public ReplicaMahou() {

    }

    public ReplicaMahou(Optional<Vec3> loc, Optional<String> dim, Boolean friendly, int slot, List<String> types) {
        this.loc = loc;
        this.dim = dim;
        this.friendly = friendly;
        this.slot = slot;
        this.types = new ArrayList<>(types); // copy to avoid modifying in place
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public Boolean getFriendly() {
        return friendly;
    }

    public int getSlot() {
        return slot;
    }

    public Optional<String> getDim() {
        return this.dim;
    }
    
    public Optional<Vec3> getLoc() {
        return this.loc;
    }
   

    public void setDim(String dim) {
        this.dim = Optional.of(dim);
    }

    public void setFriendly(Boolean friendly) {
        this.friendly = friendly;
    }

    public void setLoc(Vec3 loc) {
        this.loc = Optional.of(loc);
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }

    @Override
    public ReplicaMahou copy() {
        ArrayList<String> ts = new ArrayList<>();
        // A null types list becomes an empty list in the copy, because new ArrayList<>(null) in
        // the constructor would throw.
        if (this.types != null) {
            ts = new ArrayList<>(this.types); // copy to avoid modifying in place
        }
        // loc, dim and friendly are passed by reference, and only the types list is duplicated.
        return new ReplicaMahou(this.loc, this.dim, this.friendly, this.slot, ts);
    }

    @Override
    public int hashCode() {
        return Objects.hash(loc, dim, friendly, slot, types);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ReplicaMahou) {
            ReplicaMahou b = (ReplicaMahou) obj;
            // For each Optional, two empties match; otherwise Optional.equals compares the
            // contained values. The types lists match on the same reference or on List.equals,
            // which compares the elements one by one in order.
            return ((b.loc.isEmpty() && this.loc.isEmpty()) || b.loc.equals(this.loc)) && b.friendly == this.friendly && ((this.dim.isEmpty() && b.dim.isEmpty()) || this.dim.equals(b.dim)) && this.slot == b.slot && (this.types == b.types || this.types.equals(b.types));
        }
        return false;
    }
    
}
