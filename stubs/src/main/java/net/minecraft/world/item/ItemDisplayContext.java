// Stand-in for Minecraft's ItemDisplayContext: not the game's class; only what this mod uses.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_RIGHT_HAND, GUI, GROUND;

    public boolean firstPerson() {
        return this == FIRST_PERSON_RIGHT_HAND;
    }
}
