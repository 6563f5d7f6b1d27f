// Stand-in for Minecraft's ParticleTypes: not the game's class; only what this mod uses.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
    public static final SimpleParticleType CRIT = new SimpleParticleType("crit");
    public static final SimpleParticleType ENCHANT = new SimpleParticleType("enchant");
    public static final SimpleParticleType FIREWORK = new SimpleParticleType("firework");
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType("sweep_attack");

    private ParticleTypes() {
    }
}
