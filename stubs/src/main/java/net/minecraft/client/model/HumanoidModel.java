// Stand-in for Minecraft's HumanoidModel: not the game's class; it poses head and arms from a render state.
package net.minecraft.client.model;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.IArmPoseTransformer;

public class HumanoidModel<T extends HumanoidRenderState> {
    public final ModelPart head = new ModelPart(List.of(), Map.of());
    public final ModelPart rightArm = new ModelPart(List.of(), Map.of());
    public final ModelPart leftArm = new ModelPart(List.of(), Map.of());

    /** Rest pose, head from the state, the arms' poses, then the idle sway added to both arms. */
    public void setupAnim(T state) {
        // No walking, crouching or attack animation here; the game's setupAnim adds them.
        rest(head, 0, 0);
        rest(rightArm, -5, 2);
        rest(leftArm, 5, 2);
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        state.rightArmPose.applyTransform(this, state, HumanoidArm.RIGHT);
        state.leftArmPose.applyTransform(this, state, HumanoidArm.LEFT);
        float sway = Mth.cos(state.ageInTicks * 0.09F) * 0.05F + 0.05F;
        float swing = Mth.sin(state.ageInTicks * 0.067F) * 0.05F;
        rightArm.zRot += sway;
        rightArm.xRot += swing;
        leftArm.zRot -= sway;
        leftArm.xRot -= swing;
    }

    private static void rest(ModelPart part, float x, float y) {
        part.setPos(x, y, 0);
        part.xRot = part.yRot = part.zRot = 0;
    }

    /**
     * An extensible enum in the loader; a class here, because the constants the mods' enum-extension
     * files add are made at run time (see EnumProxy.extend).
     */
    public static final class ArmPose {
        public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
        public static final ArmPose ITEM = new ArmPose("ITEM", false, null);

        static {
            EnumProxy.extend(ArmPose.class, (name, args) -> new ArmPose(name, (Boolean) args[0], (IArmPoseTransformer) args[2]));
        }

        private final String name;
        private final boolean twoHanded;
        private final IArmPoseTransformer transformer;

        /** Made from the extension's (twoHanded, affectsOffhandPose, transformer); the off-hand flag is not used here. */
        private ArmPose(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            this.name = name;
            this.twoHanded = twoHanded;
            this.transformer = transformer;
        }

        public boolean isTwoHanded() {
            return twoHanded;
        }

        /** Vanilla poses here only hold the item; an added pose runs its transformer. */
        public void applyTransform(HumanoidModel<?> model, HumanoidRenderState state, HumanoidArm arm) {
            // Vanilla poses change nothing here, while the game's ITEM pose sets the arm's pitch.
            if (transformer != null) {
                transformer.applyTransform(model, state, arm);
            }
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
