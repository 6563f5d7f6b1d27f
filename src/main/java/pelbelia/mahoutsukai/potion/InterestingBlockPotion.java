/*
 * ScrollPotion subtype with a fixed color; no behavior is defined here.
 */
package pelbelia.mahoutsukai.potion;

public class InterestingBlockPotion extends ScrollPotion {
    protected InterestingBlockPotion() {
        super(ModEffects.getColorNumber(150,150,255));
    }

}
