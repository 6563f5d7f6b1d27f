// Stand-in for Minecraft's SimpleParticleType: not the game's class; only what this mod uses.
package net.minecraft.core.particles;

/** A particle kind without options. */
public record SimpleParticleType(String name) implements ParticleOptions {
}
