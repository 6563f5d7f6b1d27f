package pelbelia.mahoutsukai.render;

import net.minecraft.client.renderer.rendertype.RenderType;

public final class ColorWrappedRenderLayer {
    private ColorWrappedRenderLayer() {
    }

    /**
     * The delegate tinted by the colour: the fog shader's colour with no soft edge.
     */
    public static RenderType wrap(RenderType type, float r, float g, float b, float a) {
        // The "_with_color" suffix keeps these apart from "_with_fog" types of the same delegate,
        // so each gets its own slice. Softness 0 leaves no soft edge.
        return FogRenderLayer.wrap(type, "_with_color", new float[]{r, g, b, a}, 0f);
    }
}
