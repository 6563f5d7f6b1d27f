package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

import org.joml.Quaternionf;

import pelbelia.mahoutsukai.render.geometry.RingGeometry;
import pelbelia.mahoutsukai.util.EffectUtil;

/**
 * Static drawing helpers and the textures they share.
 */
public class RenderUtils {
    public static final Identifier runes = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/runes.png");
    public static final Identifier mahoujin = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/mahoujin_casting.png");
    public static final Identifier beam = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/white.png");

    /**
     * Turns the current pose in place by degrees about the axis; the negated angle undoes it.
     */
    public static void rotateQ(float degrees, float ax, float ay, float az, PoseStack matrix) {
        matrix.mulPose(new Quaternionf().rotateAxis(EffectUtil.toRad(degrees), ax, ay, az));
    }

    /**
     * The RingGeometry band (flatness 0 lays it flat, 90 hangs it down from cy) written into the
     * buffer of type, which is flushed at once for an immediate source.
     */
    public static void renderRing(PoseStack matrix, MultiBufferSource buffer, double cy, float flatness, float radius, float height, int segments,
                                  int lx, int ly, float r, float g, float b, float a, RenderType type) {
        RingGeometry ring = new RingGeometry(radius, height).setStartingY(cy).setFlatness(flatness).setNumSegments(segments);
        ring.setColor(new float[]{r, g, b, a}).setLx(lx).setLy(ly);
        ring.vertices(matrix.last(), buffer.getBuffer(type));
        conditionalBatchEnder(type, buffer);
    }

    /**
     * Only an immediate BufferSource is flushed; other sources keep the vertices for a later batch.
     */
    public static void conditionalBatchEnder(RenderType type, MultiBufferSource buffer) {
        if (buffer instanceof MultiBufferSource.BufferSource source) {
            source.endBatch(type);
        }
    }

    /**
     * The strength of an effect's screen overlay from the effect's remaining ticks: 1 while more
     * than fadeTicks remain, then falling evenly to minAlpha at goneTicks; 0 from goneTicks on.
     */
    public static float calculateOverlayFade(int remainingTicks, int fadeTicks, int goneTicks, float minAlpha) {
        if (remainingTicks <= goneTicks) {
            return 0f;
        }
        if (remainingTicks >= fadeTicks) {
            return 1f;
        }
        return minAlpha + (1f - minAlpha) * (remainingTicks - goneTicks) / (fadeTicks - goneTicks);
    }

    /**
     * The whole texture ("namespace:path") stretched over the rectangle, tinted and see-through by
     * alpha. The GUI draws in call order, so z (once the depth) no longer places it.
     */
    public static void renderTextureOverlay(GuiGraphicsExtractor graphics, String textureLocation, int r, int g, int b, float alpha,
                                            float x, float y, float width, float height, int z) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(width, height);
        graphics.blit(RenderPipelines.GUI_TEXTURED, Identifier.parse(textureLocation), 0, 0, 0, 0, 1, 1, 1, 1, 1, 1,
                ARGB.color(Math.round(Math.clamp(alpha, 0f, 1f) * 255), r, g, b));
        graphics.pose().popMatrix();
    }
}
