/*
 * Draws a projectile as an item rising out of a colored circle. extractRenderState copies the
 * entity's stack, blends its rotation and progress by partialTicks and fills the item model state.
 * submit then uses two nested poses: the inner one holds the circle, which is rotated, pushed
 * along its axis by the progress offset and drawn only while progress is below its cap. The outer
 * one holds the item, which is drawn clipped against a matrix taken before any per-item
 * adjustment.
 */
package pelbelia.mahoutsukai.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.entity.mahoujin.GateWeaponProjectileEntity;
import pelbelia.mahoutsukai.render.DummyEntityRenderState;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderBufferWrapper;
import pelbelia.mahoutsukai.render.RenderUtils;

public class RenderGateWeaponProjectile extends EntityRenderer<GateWeaponProjectileEntity, RenderGateWeaponProjectile.GateWeaponProjectileRenderState> {

	private static final Identifier LOCATION_BLOCKS = Identifier.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");
	private static final String TREASURY_CIRCLE_SCOPE = "treasury_projection_circle";
	private static final float TREASURY_ITEM_LATERAL_OFFSET = -0.3F;
	private static final float TREASURY_ITEM_DEPTH_OFFSET = 0.0F;
	private final ItemModelResolver itemModelResolver;

	public RenderGateWeaponProjectile(EntityRendererProvider.Context renderManager) {
		super(renderManager);
		this.itemModelResolver = renderManager.getItemModelResolver();
	}

	@Override
	public GateWeaponProjectileRenderState createRenderState() {
		return new GateWeaponProjectileRenderState();
	}

	@Override
	public void extractRenderState(GateWeaponProjectileEntity weapon, GateWeaponProjectileRenderState state, float partialTicks) {
		super.extractRenderState(weapon, state, partialTicks);
		// Copies the stack so that later changes to the entity's stack cannot alter what this
		// frame draws.
		state.stack = weapon.getStack().copy();
		// Blends between the previous and current yaw by partialTicks, then adds 90; e.g. yRotO
		// 10, yRot 20 and partialTicks 0.5 give 15, so ryaw is 105 and yRotate is -75.
		state.ryaw = 90f+weapon.yRotO+(weapon.getYRot()-weapon.yRotO)*partialTicks;
		// Stores 135 minus the blended pitch; submit passes 135 - rpitch back to
		// renderClippedItem, which recovers the raw blended pitch.
		state.rpitch = 135f - (weapon.xRotO+(weapon.getXRot()-weapon.xRotO)*partialTicks);
		state.yRotate = -90f+weapon.yRotO+(weapon.getYRot()-weapon.yRotO)*partialTicks;
		state.pRotate = 90f + weapon.xRotO+(weapon.getXRot()-weapon.xRotO)*partialTicks;
		state.progress = weapon.getProgress();
		state.progressCap = weapon.getProgressCap();
		// The circle shows only while progress is strictly below the cap, so it disappears once
		// progress reaches the cap.
		state.showCircle = state.progress < state.progressCap;
		// Adds the last step of progress scaled by partialTicks, then shifts down by 2; e.g.
		// progress 1.0, lastProgress 0.5 and partialTicks 0.5 give 1.25 - 2 = -0.75.
		state.yTranslate = state.progress+(state.progress-weapon.lastProgress)*partialTicks - 2f;
		state.colors = weapon.getColors();
		// A value of zero means the item gets no extra rotation in submit.
		state.itemRotation = MahouTsukaiMod.jousting.treasuryProjectionRotation(state.stack.getItem());

		// Fills state.item with the model for the ground display context, which submit passes to
		// renderClippedItem.
		this.itemModelResolver.updateForNonLiving(state.item, state.stack, ItemDisplayContext.GROUND, weapon);
	}

	@Override
	public void submit(GateWeaponProjectileRenderState state, PoseStack matrix, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
		float scale = 2.5F;
		RenderBuffers rb = Minecraft.getInstance().renderBuffers();

		// The first push is popped after the item is drawn and the second after the circle, so the
		// circle's transform never reaches the item.
		matrix.pushPose();
		matrix.pushPose();

		// Yaw about Y, pitch about Z, then a slide along the rotated Y axis by yTranslate, then a
		// 2.5 scale, so the unit quad from drawCircle ends up 2.5 blocks wide.
		RenderUtils.rotateQ(state.yRotate, 0.0F, 1.0F, 0.0F, matrix);
		RenderUtils.rotateQ(state.pRotate, 0.0F, 0.0F, 1.0F, matrix);
		matrix.translate(0.0F, state.yTranslate, 0.0F);
		matrix.scale(scale, scale, scale);

		if (state.showCircle) {
			drawCircle(new RenderBufferWrapper.SubmitNodeCollectorWrapper(submitNodeCollector), matrix, state.colors);
		}
		matrix.popPose();

		// The item pose uses the offset yaw and pitch from extractRenderState rather than the
		// circle's yRotate and pRotate.
		matrix.mulPose(RenderUtils.getQuaternion(new org.joml.Vector3f(0.0F, 1.0F, 0.0F), state.ryaw, true));
		matrix.mulPose(RenderUtils.getQuaternion(new org.joml.Vector3f(0.0F, 0.0F, 1.0F), state.rpitch, true));
		matrix.translate(0.25, 0.0, 0.0);
		matrix.scale(scale, scale, scale);
		// Captured after the scale but before the per-item rotation, so clipping follows the
		// projectile's pose and ignores the item's own tilt.
		Matrix4f clipMatrix = new Matrix4f(matrix.last().pose());
		if (state.itemRotation != 0f) {
			// Moves the pivot up 0.1875, rotates about Z, halves the size, then shifts down 1.5625
			// in the halved space.
			matrix.translate(0.0F, 0.1875F, 0.0F);
			matrix.mulPose(RenderUtils.getQuaternion(new org.joml.Vector3f(0.0F, 0.0F, 1.0F), state.itemRotation, true));
			matrix.scale(0.5F, 0.5F, 0.5F);
			matrix.translate(0.0F, -1.5625F, 0.0F);
		}

		// 15728880 is the packed full-bright light value. The position, the unoffset yaw and
		// pitch, the scale and showCircle are passed so the item can be clipped against the
		// circle.
		RenderUtils.renderClippedItem(state.stack, state.item, ItemDisplayContext.GROUND, false, matrix, clipMatrix, rb.bufferSource(), submitNodeCollector, 15728880, OverlayTexture.NO_OVERLAY,
				state.yTranslate, state.x, state.y, state.z, state.ryaw - 90f, 135f - state.rpitch, scale, state.showCircle);
		// Flushes what was queued on the shared immediate buffer source before the item pose is
		// popped.
		rb.bufferSource().endBatch();
		matrix.popPose();
		super.submit(state, matrix, submitNodeCollector, camera);
	}

	@Override
	protected boolean affectedByCulling(GateWeaponProjectileEntity entity) {
		// Returning false keeps the projectile drawn even when its bounding box is outside the
		// view.
		return false;
	}

	public Identifier getTextureLocation(GateWeaponProjectileEntity entity) {
		return LOCATION_BLOCKS;
	}

	/**
	 * Emits one quad in the local XZ plane, centered on the origin with side 1. Its UV corners map
	 * the whole circle texture, and the lightmap is full at 240 and 240.
	 */
	private void drawCircle(RenderBufferWrapper buffer, PoseStack matrix, float[] colors) {
		final int LU = 240;
		final int LV = 240;
		final float r = colors[0], g = colors[1], b = colors[2];
		// A three-element color array gets full alpha.
		final float a = colors.length > 3 ? colors[3] : 1.0f;
		RenderType type = MahoujinRenderType.createBuiltInTextMahoujinRenderType(
				TREASURY_CIRCLE_SCOPE,
				RenderUtils.mahoujin,
				0,
				false
		);
		buffer.submit(matrix, type, (pose, vertexConsumer) -> {
			Matrix4f positionMatrix = pose.pose();
			vertexConsumer.addVertex(positionMatrix, -0.5f, +0.0f, -0.5f).setColor(r, g, b, a).setUv(0.0f, 0.0f).setUv2(LU, LV);
			vertexConsumer.addVertex(positionMatrix, -0.5f, +0.0f, +0.5f).setColor(r, g, b, a).setUv(0.0f, 1.0f).setUv2(LU, LV);
			vertexConsumer.addVertex(positionMatrix, +0.5f, +0.0f, +0.5f).setColor(r, g, b, a).setUv(1.0f, 1.0f).setUv2(LU, LV);
			vertexConsumer.addVertex(positionMatrix, +0.5f, +0.0f, -0.5f).setColor(r, g, b, a).setUv(1.0f, 0.0f).setUv2(LU, LV);
		});
	}

	/**
	 * Filled each frame by extractRenderState and read only by submit.
	 */
	public static class GateWeaponProjectileRenderState extends DummyEntityRenderState {
		public ItemStack stack = ItemStack.EMPTY;
		public final ItemStackRenderState item = new ItemStackRenderState();
		public float ryaw;
		public float rpitch;
		public float yRotate;
		public float pRotate;
		public float progress;
		public float progressCap;
		public float yTranslate;
		public float itemRotation;
		public boolean showCircle;
		public float[] colors;
	}
}
