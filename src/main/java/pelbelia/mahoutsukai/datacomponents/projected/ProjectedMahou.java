/*
 * Wraps one boolean flag, false by default, as a copyable value. copy() builds a new instance with
 * the same flag, and equals and hashCode depend on the flag alone, so any two instances with the
 * same flag are interchangeable as keys.
 */
package pelbelia.mahoutsukai.datacomponents.projected;

import java.util.Objects;

import pelbelia.mahoutsukai.datacomponents.CopyComponent;

public class ProjectedMahou   implements CopyComponent<ProjectedMahou> {

        boolean projected = false;

        public ProjectedMahou(){}
        public ProjectedMahou(boolean projected) {
            this.projected = projected;
        }

        public boolean getProjected() {
            return projected;
        }

        public void setProjected(boolean projected) {
            this.projected = projected;
        }

        @Override
        public ProjectedMahou copy() {
            return new ProjectedMahou(this.projected);
        }

        @Override
        public int hashCode() {
            // Objects.hash boxes the boolean, so only two hash values can occur, one for each flag
            // state.
            return Objects.hash(projected);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ProjectedMahou) {
                ProjectedMahou b = (ProjectedMahou) obj;
                return b.projected == this.projected ;
            }
            return false;
        }


}
