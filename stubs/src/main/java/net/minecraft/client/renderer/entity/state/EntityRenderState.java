// Stand-in for Minecraft's EntityRenderState: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    /** The entity's position at the frame's partial tick. */
    public double x, y, z;
    public float ageInTicks;
}
