// Stand-in for Minecraft's HitResult: not the game's class; only what this mod uses.
package net.minecraft.world.phys;

/** Where a look or a ray ended; a plain HitResult hit nothing. */
public class HitResult {
    private final Vec3 location;

    public HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }
}
