// Stand-in for Minecraft's DamageSources: not the game's class; only what this mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final DamageSource outOfWorld = new DamageSource("outOfWorld", null);
    private final DamageSource inWall = new DamageSource("inWall", null);
    private final DamageSource flyIntoWall = new DamageSource("flyIntoWall", null);
    private final DamageSource fall = new DamageSource("fall", null);
    private final DamageSource lightningBolt = new DamageSource("lightningBolt", null);

    /** The one source of falling out of the world. */
    public DamageSource fellOutOfWorld() {
        return outOfWorld;
    }

    public DamageSource playerAttack(Entity player) {
        return new DamageSource("player", player);
    }

    /** Magic sent by an entity (direct) on behalf of another (credited). */
    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return new DamageSource("indirectMagic", causing);
    }

    public DamageSource inWall() {
        return inWall;
    }

    public DamageSource flyIntoWall() {
        return flyIntoWall;
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource lightningBolt() {
        return lightningBolt;
    }
}
