// Stand-in for the game's MultiBufferSource: not the game's class; only what this mod uses.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** One buffer per type; ending a batch draws that type's vertices and starts it afresh. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return builders.computeIfAbsent(type, t -> new BufferBuilder(t.state.pipeline.getVertexFormat(), t.state.pipeline.getVertexFormatMode()));
        }

        public void endBatch(RenderType type) {
            BufferBuilder builder = builders.remove(type);
            MeshData mesh = builder == null ? null : builder.build();
            if (mesh != null) {
                type.draw(mesh);
            }
        }

        public void endBatch() {
            List.copyOf(builders.keySet()).forEach(this::endBatch);
        }
    }
}
