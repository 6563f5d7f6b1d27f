/*
 * Holds one int target ID, -1 until set, as a copyable value. The field is public and is also
 * reachable through a getter and a setter that accepts any int. copy() rebuilds the object from
 * the ID, and equals and hashCode depend on it alone.
 */
package pelbelia.mahoutsukai.datacomponents.selectedtarget;

import java.util.Objects;

import pelbelia.mahoutsukai.datacomponents.CopyComponent;

public class SelectedTargetMahou implements CopyComponent<SelectedTargetMahou> {

        public int targetId = -1;

        public SelectedTargetMahou(){}
        public SelectedTargetMahou(int targetId) {
            this.targetId = targetId;
        }

        public int getTargetId() {
            return this.targetId;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }


        @Override
        public SelectedTargetMahou copy() {
            return new SelectedTargetMahou(this.targetId);
        }

        @Override
        public int hashCode() {
            // Objects.hash of one int gives 31 plus the ID, so the default -1 hashes to 30.
            return Objects.hash(targetId);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SelectedTargetMahou) {
                SelectedTargetMahou b = (SelectedTargetMahou) obj;
                return b.targetId == this.targetId ;
            }
            return false;
        }


}
