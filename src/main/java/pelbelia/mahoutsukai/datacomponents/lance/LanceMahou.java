/*
 * Holds a lance's attack damage and weight as a copyable value, defaulting to 3 and 2. The setters
 * clamp their inputs: weight can go no lower than 1, and damage can go no higher than
 * MTConfig.POWER_CONSOLIDATION_ATTACK_CAP. The two-argument constructor and copy() store values as
 * given. equals and hashCode use the same two fields, so equal instances hash alike.
 */
package pelbelia.mahoutsukai.datacomponents.lance;

import java.util.Objects;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.datacomponents.CopyComponent;

public class LanceMahou  implements CopyComponent<LanceMahou> {


        private float attackDamage = 3;
        private float weight = 2;

        public LanceMahou(){}
        public LanceMahou(float attackDamage, float weight) {
            this.attackDamage = attackDamage;
            this.weight = weight;
        }
        public float getWeight() {
            return this.weight;
        }

        public void setWeight(float weight) {
            // Math.max raises anything below 1 up to 1, so 0.5 becomes 1 while 2.5 stays 2.5.
            this.weight = Math.max(1, weight);
        }

        public float getAttackDamage() {
            return this.attackDamage;
        }

        public void setAttackDamage(float attackDamage) {
            // An input above the cap is cut down to the cap, while lower values, including
            // negatives, pass through unchanged.
            this.attackDamage = Math.min(MTConfig.
                    POWER_CONSOLIDATION_ATTACK_CAP, attackDamage);
        }

        @Override
        public LanceMahou copy() {
            return new LanceMahou(this.attackDamage, this.weight);
        }

        @Override
        public int hashCode() {
            return Objects.hash(attackDamage, weight);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof LanceMahou) {
                LanceMahou b = (LanceMahou) obj;
                // Float.compare treats NaN as equal to itself, which plain == does not.
                return Float.compare(b.weight , this.weight) == 0 && Float.compare(b.attackDamage, this.attackDamage) == 0;
            }
            return false;
        }


}
