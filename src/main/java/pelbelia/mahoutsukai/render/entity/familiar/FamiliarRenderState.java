/*
 * Per-frame render data for a familiar: a flap angle, a color defaulting to -1 and a pose starting
 * as standing.
 */
package pelbelia.mahoutsukai.render.entity.familiar;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class FamiliarRenderState extends LivingEntityRenderState {
    public float flapAngle;
    public int color = -1;
    public ModelFamiliar.State familiarPose = ModelFamiliar.State.STANDING;
}
