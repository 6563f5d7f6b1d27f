package pelbelia.mahoutsukai.render.entity;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

import pelbelia.mahoutsukai.entity.mahoujin.WilliamEntity;
import pelbelia.mahoutsukai.render.DummyEntityRenderState;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.Point;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.render.item.BookRender;
import pelbelia.mahoutsukai.util.Utils;

/**
 * The book is drawn by the static renderWilliam from the points its BookRender computes, eased
 * between the last tick's book and this one's: each cover's two faces with its circle, the
 * binding's outer side, the top sheet of both page stacks and every turning page, each a strip of
 * its own, and the glyphs on the open pages as quads.
 */
public class RenderWilliamEntity extends EntityRenderer<WilliamEntity, DummyEntityRenderState> {
    /**
     * Shared by every book and never written here.
     */
    private static final float[] WHITE = {1, 1, 1, 1};
    /** Glyph indices run 0 to 23 (BookRender.generatePageOfChars), each a slice of the rune strip. */
    private static final int GLYPHS = 24;

    public RenderWilliamEntity(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public DummyEntityRenderState createRenderState() {
        return new DummyEntityRenderState();
    }

    /**
     * x, y and z are the entity's place relative to the camera, the book's middle. Colours the
     * entity leaves unset are white.
     */
    public static void renderWilliam(WilliamEntity entity, double x, double y, double z, PoseStack matrix, float partialTicks) {
        // The book's points are eased between the last tick and this one before anything is drawn.
        BookRender book = entity.br.partial(entity.last_br, partialTicks);
        float[] cover = entity.cover_colors != null ? entity.cover_colors : WHITE;
        float[] page = entity.page_colors != null ? entity.page_colors : WHITE;
        float[] text = entity.text_colors != null ? entity.text_colors : WHITE;
        float[] circle = entity.circle_colors != null ? entity.circle_colors : WHITE;
        matrix.pushPose();
        matrix.translate(x, y, z);
        RenderUtils.rotateQ(Utils.yawPartial(entity.yRotO, entity.yRot, partialTicks), 0, 1, 0, matrix);
        RenderUtils.rotateQ(entity.xRot, 1, 0, 0, matrix);
        // This pulls the book down by half its cover height, so x, y, z lands on its middle.
        matrix.translate(0, -book.cover_height / 2, 0);
        Matrix4f m = matrix.last().pose();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        RenderType plain = MahoujinRenderType.createWilliamRenderType(RenderUtils.beam, 0);
        RenderType circles = MahoujinRenderType.createWilliamRenderType(RenderUtils.mahoujin, 0);
        for (List<Point> c : List.of(book.frontCover, book.backCover)) {
            // Points 0 to 3 go around one face and 4 to 7 around the other. Taking them as 0, 1,
            // 3, 2 puts them in strip order.
            strip(buffers, plain, m, cover, c.get(0), c.get(1), c.get(3), c.get(2));
            strip(buffers, plain, m, cover, c.get(4), c.get(5), c.get(7), c.get(6));
        }
        for (List<Point> c : List.of(book.frontCircle, book.backCircle)) {
            strip(buffers, circles, m, circle, c.get(0), c.get(1), c.get(3), c.get(2));
        }
        // After the covers' eight edge points, each arc step holds inner bottom and top, then
        // outer bottom and top.
        int steps = (book.binding.size() - 8) / 4;
        Point[] binding = new Point[steps * 2];
        for (int k = 0; k < steps; k++) {
            // Only the outer pair of each step is drawn. For example, 48 binding points give (48 -
            // 8) / 4 = 10 steps and 20 strip points.
            binding[2 * k] = book.binding.get(8 + 4 * k + 2);
            binding[2 * k + 1] = book.binding.get(8 + 4 * k + 3);
        }
        // The binding takes a darker shade of the cover colour.
        strip(buffers, plain, m, BookRender.darken(cover), binding);
        // A stack gives four points an arc step, the top sheet's top and bottom last, and its open
        // edge's top and bottom at size - 6 and - 5; a turning page two, and its edge at - 4 and - 3.
        sheet(buffers, plain, m, page, book.frontPageStack, book.page_stack_quality, 4, 6);
        sheet(buffers, plain, m, page, book.backPageStack, book.page_stack_quality, 4, 6);
        for (List<Point> turning : book.turningPages) {
            sheet(buffers, plain, m, page, turning, book.page_stack_quality, 2, 4);
        }
        RenderType glyphs = MahoujinRenderType.createCharacterRenderType(RenderUtils.runes, 0);
        VertexConsumer bb = buffers.getBuffer(glyphs);
        glyphs(bb, m, text, book.frontCharacterLocations, book.frontCharIndices);
        glyphs(bb, m, text, book.backCharacterLocations, book.backCharIndices);
        // The turning pages' glyph lists stand in the order the pages do; a book not yet eased
        // (no last tick) has no glyph places for them.
        int flips = book.frontPageFlipCharacterLocations == null ? 0 : Math.min(book.frontPageFlipCharacterLocations.size(), book.turningPageChars.size());
        for (int i = 0; i < flips; i++) {
            glyphs(bb, m, text, book.frontPageFlipCharacterLocations.get(i), book.turningPageChars.get(i));
            // Both sides of a turning page take the same glyph indices.
            glyphs(bb, m, text, book.backPageFlipCharacterLocations.get(i), book.turningPageChars.get(i));
        }
        // All glyphs share one buffer, flushed once after the last page.
        buffers.endBatch(glyphs);
        matrix.popPose();
    }

    private static void sheet(MultiBufferSource.BufferSource buffers, RenderType type, Matrix4f m, float[] rgba, List<Point> points, int steps, int stride, int edge) {
        // Two points for each arc step, then the open edge's pair last. For example, 10 steps give
        // 22 points.
        Point[] sheet = new Point[steps * 2 + 2];
        for (int q = 0; q < steps; q++) {
            // These are the last two points of each step: the top sheet's pair for a stack (stride
            // 4), and both points for a turning page (stride 2).
            sheet[2 * q] = points.get(stride * q + stride - 2);
            sheet[2 * q + 1] = points.get(stride * q + stride - 1);
        }
        // For example, a stack of 50 points with edge 6 takes points 44 and 45.
        sheet[steps * 2] = points.get(points.size() - edge);
        sheet[steps * 2 + 1] = points.get(points.size() - edge + 1);
        strip(buffers, type, m, rgba, sheet);
    }

    /** One strip, its own batch so it joins no other; u runs along it, v across. */
    private static void strip(MultiBufferSource.BufferSource buffers, RenderType type, Matrix4f m, float[] rgba, Point... points) {
        VertexConsumer bb = buffers.getBuffer(type);
        for (int i = 0; i < points.length; i++) {
            Point p = points[i];
            bb.addVertex(m, p.x, p.y, p.z).setColor(rgba[0], rgba[1], rgba[2], rgba[3])
                    .setUv((float) (i / 2) / Math.max(1, points.length / 2 - 1), i % 2).setUv2(240, 240);
        }
        buffers.endBatch(type);
    }

    /** Each four points a glyph quad, showing its index's slice of the rune strip. */
    private static void glyphs(VertexConsumer bb, Matrix4f m, float[] rgba, List<Point> quads, List<Integer> chars) {
        if (quads == null) {
            return;
        }
        // The corners run around the quad, so each glyph takes its slice's full height.
        float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int i = 0; i < quads.size(); i++) {
            Point p = quads.get(i);
            // Index 5 covers u from 5/24 to 6/24. chars needs one entry for every four points.
            float u = (chars.get(i / 4) + uv[i % 4][0]) / GLYPHS;
            bb.addVertex(m, p.x, p.y, p.z).setColor(rgba[0], rgba[1], rgba[2], rgba[3]).setUv(u, uv[i % 4][1]).setUv2(240, 240);
        }
    }
}
