/*
 * Aims both arms forward along the head's direction for a two-arm hold. On the right-arm call it
 * then applies opposite-signed sway corrections driven by the entity's age in ticks.
 */
package pelbelia.mahoutsukai.render.pose;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.neoforge.client.IArmPoseTransformer;

public class RiflePose implements IArmPoseTransformer {

    @Override
    public void applyTransform(HumanoidModel<?> model, HumanoidRenderState state, HumanoidArm arm) {
        float bob = state.ageInTicks;
        model.rightArm.yRot = -0.1F + model.head.yRot;
        // Yaw follows the head: right arm at head.yRot - 0.1, left at head.yRot + 0.5, so the left
        // hand sits further across. Pitch of -π/2 plus head pitch points both arms forward.
        model.leftArm.yRot = 0.1F + model.head.yRot + 0.4F;
        model.rightArm.xRot = (-Mth.HALF_PI + model.head.xRot);
        model.leftArm.xRot = (-Mth.HALF_PI + model.head.xRot);

        // Both arms are set on every call, but the sway correction runs only for the right-arm
        // call, so a left-arm call poses both arms without it.
        if (arm == HumanoidArm.RIGHT) {
            unbobModelPart(model.rightArm, bob, 1);
            unbobModelPart(model.leftArm, bob, -1);
        }
    }

    /**
     * Subtracts a roll between 0 and 0.1 times multiplier and a pitch within ±0.05 times
     * multiplier. At ageInTicks 0 the roll term is cos 0 × 0.05 + 0.05 = 0.1 and the pitch term is
     * 0, so multiplier 1 lowers zRot by 0.1 and -1 raises it by 0.1.
     */
    public static void unbobModelPart(ModelPart modelPart, float ageInTicks, float multiplier) {
        modelPart.zRot -= multiplier * (Mth.cos(ageInTicks * 0.09F) * 0.05F + 0.05F);
        modelPart.xRot -= multiplier * (Mth.sin(ageInTicks * 0.067F) * 0.05F);
    }
}
