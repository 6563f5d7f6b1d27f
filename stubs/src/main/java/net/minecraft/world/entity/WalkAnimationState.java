// Stand-in for Minecraft's WalkAnimationState: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

/** How fast the limbs swing, and how far they have swung. */
public class WalkAnimationState {
    private float speed;
    public float position;

    public float speed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
