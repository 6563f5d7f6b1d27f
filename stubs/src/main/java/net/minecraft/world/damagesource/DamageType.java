// Stand-in for Minecraft's DamageType: not the game's class; only what this mod uses.
package net.minecraft.world.damagesource;

/** A kind of damage; the tags name their members by message id (see DamageTypeTags). */
public class DamageType {
}
