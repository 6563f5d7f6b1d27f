// Stand-in for Minecraft's LookControl: not the game's class; only what this mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns its mob's yaw toward what it was told to look at, at most the given degrees a tick. */
public class LookControl {
    protected final Mob mob;
    private Entity wanted;
    private float yMaxRotSpeed;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wanted = entity;
        // The pitch limit is ignored; the game turns the head's pitch too.
        this.yMaxRotSpeed = yMaxRotSpeed;
    }

    public void tick() {
        if (wanted == null) {
            return;
        }
        float target = (float) Math.toDegrees(Math.atan2(wanted.getZ() - mob.getZ(), wanted.getX() - mob.getX())) - 90f;
        float turn = ((target - mob.yRot) % 360f + 540f) % 360f - 180f;
        mob.yRot += Math.max(-yMaxRotSpeed, Math.min(yMaxRotSpeed, turn));
        wanted = null;
    }
}
