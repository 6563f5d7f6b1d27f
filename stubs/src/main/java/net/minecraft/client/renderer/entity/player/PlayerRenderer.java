// Stand-in for Minecraft's player renderer: not the game's class; it fills a player's render state and poses its model.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class PlayerRenderer {
    public final HumanoidModel<HumanoidRenderState> model = new HumanoidModel<>();

    /** The main hand is the right arm; a two-handed pose in it leaves the left arm to that pose. */
    public void extractRenderState(Player player, HumanoidRenderState state, float partialTick) {
        state.ageInTicks = player.tickCount + partialTick;
        state.xRot = player.getXRot();
        // The game picks the arm from the player's main arm; here it is always the right.
        state.rightArmPose = getArmPose(player, InteractionHand.MAIN_HAND);
        state.leftArmPose = state.rightArmPose.isTwoHanded() ? HumanoidModel.ArmPose.EMPTY : getArmPose(player, InteractionHand.OFF_HAND);
    }

    /** The pose the held item's client extension asks for, else the plain holding pose. */
    private static HumanoidModel.ArmPose getArmPose(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) {
            return HumanoidModel.ArmPose.EMPTY;
        }
        HumanoidModel.ArmPose pose = IClientItemExtensions.of(stack).getArmPose(player, hand, stack);
        return pose != null ? pose : HumanoidModel.ArmPose.ITEM;
    }

    /** Poses the model for this frame (the parts themselves are not drawn here). */
    public void submit(HumanoidRenderState state) {
        model.setupAnim(state);
    }
}
