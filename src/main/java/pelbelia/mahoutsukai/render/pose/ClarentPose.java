/*
 * Fixes one arm of a humanoid model in a raised pose: applyTransform picks the right or left arm
 * and hands it to poseArm with one shared set of offsets and angles, the left version negating x,
 * yaw and roll.
 */
package pelbelia.mahoutsukai.render.pose;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.neoforge.client.IArmPoseTransformer;

public class ClarentPose implements IArmPoseTransformer {
    private static final float RIGHT_X = -8f;
    private static final float ARM_Y = 2f;
    private static final float ARM_Z = 0f;

    /**
     * Angles are written in degrees and converted to radians once, so the mirrored left arm ends
     * up with x 8, yRot -π and zRot +20° in radians.
     */
    private static final float X_ROT = (float)Math.toRadians(150);
    private static final float Y_ROT = (float)Math.toRadians(180);
    private static final float Z_ROT = (float)Math.toRadians(-20);


    @Override
    public void applyTransform(HumanoidModel<?> model, HumanoidRenderState state, HumanoidArm arm) {
        if (arm == HumanoidArm.RIGHT) {
            poseArm(model.rightArm, RIGHT_X, ARM_Y, ARM_Z, X_ROT, Y_ROT, Z_ROT);
        } else {
            // Left arm mirrors the right one
            poseArm(model.leftArm, -RIGHT_X, ARM_Y, ARM_Z, X_ROT, -Y_ROT, -Z_ROT);
        }
    }

    /**
     * Assigns rather than adds, so any position or rotation the model gave this arm earlier in the
     * frame is replaced.
     */
    private static void poseArm(ModelPart arm, float x, float y, float z, float xRot, float yRot, float zRot) {
        arm.x = x;
        arm.y = y;
        arm.z = z;
        arm.xRot = xRot;
        arm.yRot = yRot;
        arm.zRot = zRot;
    }
}
