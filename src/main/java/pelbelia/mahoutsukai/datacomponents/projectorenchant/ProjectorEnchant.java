/*
 * Holds a list of ProjectorValues as a copyable value, starting empty. The constructor and setPv
 * store the caller's list, and getPv returns that same list, so changes made through those
 * references show up here. copy() instead builds a fresh ArrayList of fresh elements. equals and
 * hashCode delegate to the list, so element equality comes from ProjectorValues.
 */
package pelbelia.mahoutsukai.datacomponents.projectorenchant;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;

import pelbelia.mahoutsukai.datacomponents.CopyComponent;
import pelbelia.mahoutsukai.render.enchant.ProjectorValues;

public class ProjectorEnchant implements CopyComponent<ProjectorEnchant> {

        List<ProjectorValues> pv = new ArrayList<>();


        public ProjectorEnchant(){}

        public ProjectorEnchant(List<ProjectorValues> pv) {
            this.pv = pv;
        }


        public List<ProjectorValues> getPv() {
            return pv;
        }

        public void setPv(List<ProjectorValues> pv) {
            this.pv = pv;
        }

        @Override
        public ProjectorEnchant copy() {
            ArrayList<ProjectorValues> list = new ArrayList<>();
            // A null list is copied as an empty list rather than null.
            if (this.pv != null) {
                for (int i = 0; i < this.pv.size(); i++) {
                    ProjectorValues original = this.pv.get(i);
                    ProjectorValues copied = new ProjectorValues(
                        original.getAllInts(),
                        original.getAllFloats(),
                        original.getAllBools()
                    );
                    // The new element is first built from the original's getAllInts, getAllFloats
                    // and getAllBools results. read() then loads the original's written tag over
                    // it, so whatever write() records also carries over to the copy.
                    copied.read(original.write(new CompoundTag()));
                    list.add(copied);
                }
            }
            return new ProjectorEnchant(list);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pv);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ProjectorEnchant) {
                ProjectorEnchant b = (ProjectorEnchant) obj;
                return b.pv == this.pv || b.pv.equals(this.pv);
            }
            return false;
        }


}
