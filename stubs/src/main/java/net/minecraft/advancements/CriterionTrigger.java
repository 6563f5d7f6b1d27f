// Stand-in for Minecraft's CriterionTrigger: not the game's interface; only what this mod uses.
package net.minecraft.advancements;

/** A kind of advancement criterion the game can fire for a player. */
public interface CriterionTrigger<T> {
}
