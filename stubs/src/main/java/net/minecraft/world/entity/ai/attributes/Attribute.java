// Stand-in for Minecraft's Attribute: not the game's class; only what this mod uses.
package net.minecraft.world.entity.ai.attributes;

/** A named property of living entities, with the value a type gets when it is added bare. */
public record Attribute(String descriptionId, double defaultValue) {
}
