package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * One "submit custom geometry" call over either a submit collector or a buffer source.
 */
public interface RenderBufferWrapper {
    void submit(PoseStack matrix, RenderType type, SubmitNodeCollector.CustomGeometryRenderer renderer);

    record SubmitNodeCollectorWrapper(SubmitNodeCollector collector) implements RenderBufferWrapper {
        @Override
        public void submit(PoseStack matrix, RenderType type, SubmitNodeCollector.CustomGeometryRenderer renderer) {
            // The renderer is handed on with the pose; when its vertices get written is up to the
            // collector.
            collector.submitCustomGeometry(matrix, type, renderer);
        }
    }

    /**
     * Writes at once, at the current pose, and flushes an immediate source.
     */
    record MultiBufferSourceWrapper(MultiBufferSource source) implements RenderBufferWrapper {
        @Override
        public void submit(PoseStack matrix, RenderType type, SubmitNodeCollector.CustomGeometryRenderer renderer) {
            // The pose entry is read now, so the geometry lands where the pose stands at this
            // call, not where it stands later.
            renderer.render(matrix.last(), source.getBuffer(type));
            RenderUtils.conditionalBatchEnder(type, source);
        }
    }
}
