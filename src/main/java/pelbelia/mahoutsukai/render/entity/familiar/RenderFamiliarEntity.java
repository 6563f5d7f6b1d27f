package pelbelia.mahoutsukai.render.entity.familiar;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import pelbelia.mahoutsukai.entity.FamiliarEntity;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.util.Utils;

/**
 * Draws the familiar's model, tinted with its colour, facing where it faces.
 */
public class RenderFamiliarEntity extends EntityRenderer<FamiliarEntity, FamiliarRenderState> {
    /** The tinted main texture, and the untinted one of the beak and legs. */
    public static final Identifier texture = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/familiar.png");
    public static final Identifier detailsTexture = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/entity/familiar_details.png");
    /**
     * One model serves every familiar. setupAnim rewrites both wings before each draw, so no pose
     * carries over from the previous bird.
     */
    private final ModelFamiliar model = new ModelFamiliar();

    public RenderFamiliarEntity(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public FamiliarRenderState createRenderState() {
        return new FamiliarRenderState();
    }

    @Override
    public void extractRenderState(FamiliarEntity entity, FamiliarRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Yaw between the previous and current tick by partialTicks, so turning stays smooth
        // between ticks.
        state.bodyRot = Utils.yawPartial(entity.yRotO, entity.getYRot(), partialTicks);
        // Forcing the top byte to 0xFF keeps the tint opaque whatever the entity's colour holds
        // there.
        state.color = 0xFF000000 | entity.getColor();
        // Anything off the ground counts as flying, so a falling familiar flaps too.
        state.familiarPose = entity.onGround() ? ModelFamiliar.State.STANDING : ModelFamiliar.State.FLYING;
        // Up to about 70 degrees out, three beats a second.
        state.flapAngle = 1.2f * Math.abs(Mth.sin(state.ageInTicks * 0.5f));
    }

    /** The model is upside down in its own units, so it is flipped and lifted onto the ground. */
    @Override
    public void submit(FamiliarRenderState state, PoseStack matrix, SubmitNodeCollector collector, CameraRenderState camera) {
        matrix.pushPose();
        // Turned by 180 minus the yaw so the model faces the entity's heading.
        RenderUtils.rotateQ(180f - state.bodyRot, 0, 1, 0, matrix);
        // Negating x and y together is a half turn about z, so the model ends up upright without
        // being mirrored.
        matrix.scale(-1f, -1f, 1f);
        // The feet reach y 16 + 5 + 3 = 24 pixels, which is 1.5 blocks at sixteen pixels a block.
        // The extra thousandth leaves them just above the ground.
        matrix.translate(0f, -1.501f, 0f);
        model.setupAnim(state);
        // The model is drawn into the main buffer source here rather than handed to the collector.
        MultiBufferSource.BufferSource buffer = Minecraft.getInstance().renderBuffers().bufferSource();
        // 0xF0 packs block light 15, so the bird is drawn fully lit whatever the light where it
        // stands.
        model.render(matrix, buffer, 0xF0, OverlayTexture.NO_OVERLAY, state.color);
        // Flushed while the pose is still pushed, before anything else is submitted.
        buffer.endBatch();
        matrix.popPose();
        // Called after popPose, so whatever super draws does not get the flip.
        super.submit(state, matrix, collector, camera);
    }
}
