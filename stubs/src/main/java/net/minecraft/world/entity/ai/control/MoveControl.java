// Stand-in for Minecraft's MoveControl: not the game's class; only what this mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Steers its mob one tick toward the position last wanted. */
public class MoveControl {
    /** The stand-in's walking speed in blocks per tick, scaled by the wanted speed. */
    private static final double BASE_SPEED = 0.1;
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    private boolean moving;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        moving = true;
    }

    /** Sets the mob's horizontal motion toward the wanted point once per wish. */
    public void tick() {
        if (!moving) {
            return;
        }
        moving = false;
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d > 1.0E-4) {
            // Ignores the movement speed attribute and the wanted height, which the game's control
            // uses.
            double s = speedModifier * BASE_SPEED;
            mob.setDeltaMovement(dx / d * s, mob.getDeltaMovement().y, dz / d * s);
        }
    }
}
