/*
 * Wraps a render type through MahouWrappedRenderTypes.wrapNoDepth under a derived name, e.g.
 * delegate mahou_beam0 becomes mahoutsukaimahou_beam0_with_no_depth.
 */
package pelbelia.mahoutsukai.render;

import net.minecraft.client.renderer.rendertype.RenderType;

public final class NoDepthWrappedRenderLayer {
    private NoDepthWrappedRenderLayer() {
    }

    public static RenderType wrap(RenderType delegate) {
        return MahouWrappedRenderTypes.wrapNoDepth(delegate, getWouldBeName(delegate));
    }

    public static String getWouldBeName(RenderType delegate) {
        return "mahoutsukai" + delegate.name + "_with_no_depth";
    }
}
