/*
 * CooldownPotion subtype that adds nothing except its own constructor.
 */
package pelbelia.mahoutsukai.potion;

public class ManaTakenCooldownPotion extends CooldownPotion {
    protected ManaTakenCooldownPotion() {
    }
}
