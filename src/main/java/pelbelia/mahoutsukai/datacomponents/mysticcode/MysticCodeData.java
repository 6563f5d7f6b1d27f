/*
 * Stores a selected slot index, a color int and three slot strings that start as "SLOT_EMPTY", as
 * a copyable value with plain getters and setters. None of the setters validate or range-check
 * their input. copy() passes all five fields to the full constructor and shares the strings, which
 * cannot be changed in place because String is immutable. equals and hashCode cover the same five
 * fields.
 */
package pelbelia.mahoutsukai.datacomponents.mysticcode;

import java.util.Objects;

import pelbelia.mahoutsukai.datacomponents.CopyComponent;

public class MysticCodeData implements CopyComponent<MysticCodeData> {


    int slot = 0;
    int color = 0;
    String slot1 = "SLOT_EMPTY";
    String slot2 = "SLOT_EMPTY";
    String slot3 = "SLOT_EMPTY";


    public MysticCodeData(){}

    public MysticCodeData(int slot, int color, String slot1, String slot2, String slot3) {
        this.slot = slot;
        this.color = color;
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot3 = slot3;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getSlot1() {
        return slot1;
    }

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public String getSlot2() {
        return slot2;
    }

    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }

    public String getSlot3() {
        return slot3;
    }

    public void setSlot3(String slot3) {
        this.slot3 = slot3;
    }

    @Override
    public MysticCodeData copy() {
        return new MysticCodeData(this.slot, this.color, this.slot1, this.slot2, this.slot3);
    }

    @Override
    public int hashCode() {
        return Objects.hash(slot, color, slot1, slot2, slot3);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MysticCodeData) {
            MysticCodeData b = (MysticCodeData) obj;
            // Each string pair matches when both references are the same or when equals reports
            // the same text. Because && stops at the first false, the string checks run only after
            // slot and color already agree.
            return b.slot == this.slot && b.color == this.color && (b.slot1 == this.slot1 || b.slot1.equals(this.slot1)) && (b.slot2 == this.slot2 || b.slot2.equals(this.slot2)) && (b.slot3 == this.slot3 || b.slot3.equals(this.slot3));
        }
        return false;
    }
}
