package pelbelia.mahoutsukai.render.entity.familiar;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * The familiar: a small bird. Body, head, tail and wings take the familiar's tint on the main
 * texture; the beak and legs are drawn as they are on the details texture. Units are model
 * pixels, y down.
 */
public class ModelFamiliar extends Model<FamiliarRenderState> {
    /**
     * The pose setupAnim reads; only FLYING spreads the wings, and STANDING folds them.
     */
    public enum State {
        STANDING, FLYING
    }

    /**
     * Only these three are fields: body is the root that render draws, and setupAnim turns the two
     * wings each frame. Every other part is reached through body's children.
     */
    private final FamiliarModelRenderer body = part(0, 16, 0);
    private final FamiliarModelRenderer leftWing = part(3, 1, 0);
    private final FamiliarModelRenderer rightWing = part(-3, 1, 0);

    public ModelFamiliar() {
        body.addBox(-3, 0, -3, 6, 5, 6);
        FamiliarModelRenderer head = part(0, 0, -2);
        head.addBox(-2, -4, -2, 4, 4, 4);
        FamiliarModelRenderer beak = part(0, -2, -2);
        beak.addBox(-0.5f, 0, -2, 1, 1, 2);
        beak.isRenderChild = true;
        head.addChild(beak);
        FamiliarModelRenderer tail = part(0, 4, 3);
        tail.addBox(-1.5f, 0, 0, 3, 1, 4);
        leftWing.addBox(0, 0, -2.5f, 1, 4, 5);
        rightWing.addBox(-1, 0, -2.5f, 1, 4, 5);
        // One leg on each side, 1.5 pixels off centre, hung at y 5 where the 5-pixel-tall body box
        // ends.
        for (float side : new float[]{-1.5f, 1.5f}) {
            FamiliarModelRenderer leg = part(side, 5, 0);
            leg.addBox(-0.5f, 0, -0.5f, 1, 3, 1);
            leg.isRenderChild = true;
            body.addChild(leg);
        }
        // Parts hang from body, so drawing body draws the whole bird.
        body.addChild(head);
        body.addChild(tail);
        body.addChild(leftWing);
        body.addChild(rightWing);
    }

    /**
     * Every part belongs to this model and starts at its pivot (x, y, z).
     */
    private FamiliarModelRenderer part(float x, float y, float z) {
        FamiliarModelRenderer part = new FamiliarModelRenderer(this);
        part.setPos(x, y, z);
        return part;
    }

    /** Flying, the wings beat out by the flap angle; standing, they rest folded. */
    public void setupAnim(FamiliarRenderState state) {
        float flap = state.familiarPose == State.FLYING ? state.flapAngle : 0f;
        // Opposite signs make the wings open as mirror images of each other.
        leftWing.rotateAngleZ = -flap;
        rightWing.rotateAngleZ = flap;
    }

    /** The tint is the colour as ARGB. */
    public void render(PoseStack matrix, MultiBufferSource buffer, int light, int overlay, int color) {
        // Channels are passed as 0..1 floats. The unsigned shift keeps alpha positive, so an alpha
        // of 0xFF gives 1 rather than a negative value.
        body.render(matrix, buffer, light, overlay, (color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f,
                (color >>> 24) / 255f);
    }
}
