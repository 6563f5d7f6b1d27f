/*
 * Draws a beam as a cylinder with a stretched cap at each end, in two layers: an inner layer in
 * the second color set, slightly inset, and an outer layer in the first. The entity renderer's own
 * submit draws only what the base class draws. renderGunBeam draws from coordinates it is given
 * into the shared immediate buffer source. endGunBeamBatch flushes the six static render types
 * that the beam uses.
 */
package pelbelia.mahoutsukai.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import pelbelia.mahoutsukai.entity.mahoujin.GunBeamProjectileEntity;
import pelbelia.mahoutsukai.render.DummyEntityRenderState;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderUtils;

/**
 * Renderer for GunBeamProjectileEntity.
 * - The beam itself (end spheres plus inner and outer rings) is drawn through renderGunBeam.
 */
public class RenderGunBeamProjectile extends EntityRenderer<GunBeamProjectileEntity, DummyEntityRenderState> {

	/**
	 * Four sphere types with indexes 0 to 3 and two beam types with indexes 4 and 5 are shared
	 * statically, so endGunBeamBatch flushes exactly the buffers that renderGunBeam filled.
	 */
	static RenderType sphere1 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createSphereRenderType(RenderUtils.beam,0));
	static RenderType sphere2 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createSphereRenderType(RenderUtils.beam,1));
	static RenderType sphere3 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createSphereRenderType(RenderUtils.beam,2));
	static RenderType sphere4 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createSphereRenderType(RenderUtils.beam,3));
	static RenderType beam1 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createBeamRenderType(RenderUtils.beam, 4));
	static RenderType beam2 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createBeamRenderType(RenderUtils.beam, 5));

	public RenderGunBeamProjectile(EntityRendererProvider.Context renderManager) {
		super(renderManager);
	}

	@Override
	public DummyEntityRenderState createRenderState() {
		return new DummyEntityRenderState();
	}

	@Override
	public void submit(DummyEntityRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
		// The beam itself is not drawn here, only what the base renderer submits.
		super.submit(state, poseStack, submitNodeCollector, camera);
	}

	public static void renderGunBeam(GunBeamProjectileEntity entity, double x, double y, double z, PoseStack matrix, float partialTicks) {

		float[] colors = entity.getColors();
		// colors needs at least eight entries: the first four color the outer layer and the next
		// four the inner one.
		float r = colors[0], g = colors[1], b = colors[2], a = colors[3];
		float r2 = colors[4], g2 = colors[5], b2 = colors[6], a2 = colors[7];
		float radius = entity.getRadius();
		float length = entity.getLength();

		matrix.pushPose();

		// Moves to the given position, then applies yaw about Y and pitch about X, so the beam
		// runs along local Y.
		matrix.translate(x, y, z);
		RenderUtils.rotateQ(entity.getRotationYaw(), 0, 1, 0, matrix);
		RenderUtils.rotateQ(entity.getRotationPitch(), 1, 0, 0, matrix);
		if(entity.getFired()){
		}else{
		}

		MultiBufferSource.BufferSource buf = Minecraft.getInstance().renderBuffers().bufferSource();

		// The inset makes the inner layer 0.02 smaller so it sits inside the outer one.
		final float inset = 0.02F;

		// Stretches the caps along Y. For example, length 0.05 gives factor 1, length 0.5 gives
		// max(4, 1) = 4, and length 2 gives 16.
		float factor = length < 0.1f ? 1 : Math.max(4, 4 * length * length);
		matrix.scale(1, factor, 1);
		RenderUtils.renderSphere(matrix, buf, radius-inset, 8,  240, 240,  r2, g2, b2, a2, sphere1, 0.52f, true);
		// Divided by factor because Y is scaled: the move covers exactly length in unscaled units,
		// reaching the far end.
		matrix.translate(0, -length / factor, 0);
		// Flips the far cap to face outward, then undoes the flip, the move and the scale so the
		// rings start from the base pose.
		RenderUtils.rotateQ(180, 1, 0, 0, matrix);
		RenderUtils.renderSphere(matrix, buf, radius-inset, 8,  240, 240,  r2, g2, b2, a2, sphere3, 0.52f, true);
		RenderUtils.rotateQ(180, 1, 0, 0, matrix);
		matrix.translate(0, length / factor, 0);
		matrix.scale(1, 1 / factor, 1);
		// inner and outer beam rings
		RenderUtils.renderRing(matrix, buf, 0, 90, Math.max(0, radius-inset), length, 16, 240, 240,  r2, g2, b2, a2, beam1, true);
		RenderUtils.renderRing(matrix, buf, 0, 90, radius, length, 16, 240, 240,  r, g, b, a, beam2, true	);
		// The outer caps repeat the same stretch, move and flip with the full radius and 16
		// segments. The final popPose discards the leftover transform.
		matrix.scale(1, factor, 1);
		RenderUtils.renderSphere(matrix, buf, radius, 16,  240, 240,  r, g, b, a, sphere2, 0.5f, true);
		matrix.translate(0, -length/factor, 0);
		RenderUtils.rotateQ(180, 1, 0, 0, matrix);
		RenderUtils.renderSphere(matrix, buf, radius, 16,  240, 240,  r, g, b, a, sphere4, 0.5f, true);
		matrix.popPose();
	}

	public static void endGunBeamBatch(MultiBufferSource.BufferSource buf) {
		// The inner layers are flushed first, then the outer ring and caps, so the outer layer is
		// drawn over the inner one.
		buf.endBatch(sphere1);
		buf.endBatch(sphere3);
		buf.endBatch(beam1);
		buf.endBatch(beam2);
		buf.endBatch(sphere4);
		buf.endBatch(sphere2);
	}
}
