// Stand-in for the game's Frustum: not the game's class; the view is the half-space in front of the camera.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final Vec3 position;
    private final Vec3 look;

    public Frustum(Vec3 position, Vec3 look) {
        this.position = position;
        this.look = look;
    }

    /** Seen when any corner of the box lies in front of the camera. */
    public boolean isVisible(AABB box) {
        for (int i = 0; i < 8; i++) {
            Vec3 corner = new Vec3((i & 1) == 0 ? box.minX : box.maxX, (i & 2) == 0 ? box.minY : box.maxY, (i & 4) == 0 ? box.minZ : box.maxZ);
            if (corner.subtract(position).dot(look) > 0) {
                return true;
            }
        }
        return false;
    }
}
