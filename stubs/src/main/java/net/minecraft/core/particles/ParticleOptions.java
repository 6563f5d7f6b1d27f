// Stand-in for Minecraft's ParticleOptions: not the game's interface; only what this mod uses.
package net.minecraft.core.particles;

/** What kind of particle to show, with its options. */
public interface ParticleOptions {
}
