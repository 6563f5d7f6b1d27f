/*
 * Tests, against a host started with the mod, how held items set the player's arm poses and arm
 * rotations, and how a client tint flag changes what a chunk-mesher region reports. Each test
 * starts its own host and joins a player. The render helper fills a fresh render state, poses the
 * renderer's model from it, and returns that model, so the assertions can read both the state and
 * the model. The tint test switches a static flag and sets it back in a finally block.
 */
package pelbelia.mahoutsukai.render;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.chunk.RenderSectionRegion;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.client.ClientHandler;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.render.pose.ModPoses;

/** Arm poses of held items and the sculk tint of the chunk mesher. */
class ClientRenderHooksTest {
    private static final float EPS = 1e-5f;

    /** Renders the player's model as the host does and returns it. */
    static HumanoidModel<HumanoidRenderState> render(LocalPlayer player, HumanoidRenderState state) {
        // Extraction runs first so the state is filled before submit reads it; the model returned
        // is the renderer's own, as posed by that submit, and partial tick 0.25 goes to
        // extraction.
        PlayerRenderer renderer = new PlayerRenderer();
        renderer.extractRenderState(player, state, 0.25f);
        renderer.submit(state);
        return renderer.model;
    }

    @Test
    void nobuPosesBothArmsAsARifle() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        host.join("Rifler");
        LocalPlayer player = host.client.player;
        // The pitch of 30 degrees sets the expected aim below: -pi/2 + 30 degrees = -1.5708 +
        // 0.5236 = -1.0472 radians, on both arms.
        player.xRot = 30;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.nobu.get()));
        HumanoidRenderState state = new HumanoidRenderState();
        HumanoidModel<HumanoidRenderState> model = render(player, state);

        HumanoidModel.ArmPose rifle = ModPoses.MAHOUTSUKAI_ARMPOSE_PROXY.getValue();
        assertSame(rifle, state.rightArmPose);
        assertSame(HumanoidModel.ArmPose.EMPTY, state.leftArmPose, "two-handed: the rifle pose moves both arms");
        float aim = -Mth.HALF_PI + 30 * Mth.DEG_TO_RAD;
        assertEquals(aim, model.rightArm.xRot, EPS);
        assertEquals(aim, model.leftArm.xRot, EPS);
        assertEquals(-0.1f, model.rightArm.yRot, EPS);
        assertEquals(0.5f, model.leftArm.yRot, EPS);
        // The idle sway the model adds afterwards is cancelled, once.
        assertEquals(0f, model.rightArm.zRot, EPS);
        assertEquals(0f, model.leftArm.zRot, EPS);
    }

    @Test
    void clarentPosesTheArmHoldingIt() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        host.join("Knight");
        LocalPlayer player = host.client.player;
        HumanoidModel.ArmPose clarent = ModPoses.MAHOUTSUKAI_CLARENT_ARMPOSE_PROXY.getValue();

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.clarent.get()));
        HumanoidRenderState state = new HumanoidRenderState();
        HumanoidModel<HumanoidRenderState> model = render(player, state);
        assertSame(clarent, state.rightArmPose);
        assertSame(HumanoidModel.ArmPose.EMPTY, state.leftArmPose);
        // The free left arm rests at (5, 2, 0) and carries only the sway: read it off there.
        assertEquals(5f, model.leftArm.x);
        // Negated, these are the sway and swing the model puts on a free arm. The right arm's
        // expected angles add them back onto 150 and -20 degrees, so the check holds whatever idle
        // motion the host produces.
        float sway = -model.leftArm.zRot, swing = -model.leftArm.xRot;
        assertEquals(-8f, model.rightArm.x);
        assertEquals(2f, model.rightArm.y);
        assertEquals((float) Math.toRadians(150) + swing, model.rightArm.xRot, EPS);
        assertEquals((float) Math.toRadians(180), model.rightArm.yRot, EPS);
        assertEquals((float) Math.toRadians(-20) + sway, model.rightArm.zRot, EPS);

        // With the sword in the off hand everything mirrors: x offsets change sign, yaw goes to
        // -180, roll goes to +20, and the sway and swing are subtracted instead of added.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.clarent.get()));
        model = render(player, state = new HumanoidRenderState());
        assertSame(clarent, state.leftArmPose);
        assertSame(HumanoidModel.ArmPose.EMPTY, state.rightArmPose);
        assertEquals(-5f, model.rightArm.x);
        assertEquals(8f, model.leftArm.x);
        assertEquals((float) Math.toRadians(150) - swing, model.leftArm.xRot, EPS);
        assertEquals((float) Math.toRadians(-180), model.leftArm.yRot, EPS);
        assertEquals((float) Math.toRadians(20) - sway, model.leftArm.zRot, EPS);
    }

    @Test
    void tintMeshesEveryNonAirBlockAsSculk() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        BlockPos dirt = new BlockPos(1, 64, 1);
        BlockPos air = dirt.above();
        host.client.level.setBlock(dirt, Blocks.DIRT.defaultBlockState(), 3);
        RenderSectionRegion region = RenderSectionRegion.of(host.client.level);
        try {
            // Set inside the try so the finally clears it even when an assertion fails; the flag
            // is static and would otherwise stay on for later tests.
            ClientHandler.tint = true;
            assertSame(Blocks.SCULK, region.getBlockState(dirt).getBlock());
            assertTrue(region.getBlockState(air).isAir());
            // Only the region's answer is swapped; the level underneath still holds dirt.
            assertSame(Blocks.DIRT, host.client.level.getBlockState(dirt).getBlock(), "the level keeps its block");
        } finally {
            ClientHandler.tint = false;
        }
        // The same region object answers dirt once the flag is off, so the flag is read at each
        // lookup, not when the region was made.
        assertSame(Blocks.DIRT, region.getBlockState(dirt).getBlock());
        assertTrue(region.getBlockState(air).isAir());
    }
}
