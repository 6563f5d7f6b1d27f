// Stand-in for Minecraft's DamageType: not the game's class; only what this mod uses.
package net.minecraft.world.damagesource;

/** A kind of damage by its message id. */
public record DamageType(String msgId) {
}
