// Stand-in for Minecraft's DustParticleOptions: not the game's class; only what this mod uses.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle: red, green and blue in 0..1, and its size. */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
}
