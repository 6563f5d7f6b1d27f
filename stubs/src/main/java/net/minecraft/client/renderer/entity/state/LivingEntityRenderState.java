// Stand-in for Minecraft's LivingEntityRenderState: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    /** Head yaw relative to the body and head pitch, in degrees. */
    public float yRot, xRot;
    /** Body yaw in degrees. */
    public float bodyRot;
}
