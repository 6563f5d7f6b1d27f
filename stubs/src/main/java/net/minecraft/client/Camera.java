// Stand-in for the game's Camera: not the game's class; only what this mod uses.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The view of a frame: at the camera entity's eyes, looking where it looks. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private Vec3 look = new Vec3(0, 0, 1);
    private float partialTick;

    public void setup(Entity entity, float partialTick) {
        this.partialTick = partialTick;
        this.position = entity.getEyePosition(partialTick);
        this.look = entity.getViewVector(partialTick);
    }

    public Vec3 position() {
        return position;
    }

    public Vec3 look() {
        return look;
    }

    public float getPartialTickTime() {
        return partialTick;
    }
}
