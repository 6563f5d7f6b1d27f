/*
 * Holds two ints, modulus (default 2) and designation (default 0), as a copyable value. Both
 * fields are public and are also reachable through getters and setters, and no setter checks its
 * input. copy() rebuilds the object from both fields, and equals and hashCode compare the same
 * pair.
 */
package pelbelia.mahoutsukai.datacomponents.rulebreaker;

import java.util.Objects;

import pelbelia.mahoutsukai.datacomponents.CopyComponent;

public class RuleBreakerMahou implements CopyComponent<RuleBreakerMahou> {
    public int modulus = 2;
    public int designation = 0;

    public RuleBreakerMahou(){}
    public RuleBreakerMahou(int modulus, int designation) {
        this.modulus = modulus;
        this.designation = designation;
    }

    public int getDesignation() {
        return this.designation;
    }
    public int getModulus() {
        return this.modulus;
    }
    public void setDesignation(int designation) {
        this.designation = designation;
    }
    public void setModulus(int modulus) {
        this.modulus = modulus;
    }


    @Override
    public RuleBreakerMahou copy() {
        return new RuleBreakerMahou(this.modulus, this.designation);
    }

    @Override
    public int hashCode() {
        // The fields are hashed in a different order from the constructor's arguments. This is
        // harmless, because a hash only needs to use the same fields that equals compares.
        return Objects.hash(designation, modulus);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RuleBreakerMahou) {
            RuleBreakerMahou b = (RuleBreakerMahou) obj;
            return b.designation == this.designation && b.modulus == this.modulus;
        }
        return false;
    }
}
