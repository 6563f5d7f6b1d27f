// Stand-in for the game's RenderBuffers: not the game's class; only what this mod uses.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** The immediate source: ending a batch draws it at once. */
    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }
}
