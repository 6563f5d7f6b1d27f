/*
 * Defines two enum-extension proxies that add custom HumanoidModel.ArmPose values, each passing
 * two boolean constructor arguments and a pose transformer: the rifle pose gets true, true and the
 * Clarent pose false, false.
 */
package pelbelia.mahoutsukai.render.pose;

import net.minecraft.client.model.HumanoidModel;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;

public class ModPoses {

    public static final EnumProxy<HumanoidModel.ArmPose> MAHOUTSUKAI_ARMPOSE_PROXY = new EnumProxy<>(HumanoidModel.ArmPose.class,
            true, true, new RiflePose());

    public static final EnumProxy<HumanoidModel.ArmPose> MAHOUTSUKAI_CLARENT_ARMPOSE_PROXY = new EnumProxy<>(HumanoidModel.ArmPose.class,
            false, false, new ClarentPose());

}
