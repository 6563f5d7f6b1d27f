package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.platform.CompareOp;

import net.minecraft.client.renderer.rendertype.RenderType;

public final class GlowRenderLayer {
    private GlowRenderLayer() {
    }

    /**
     * The delegate added onto what lies behind it, full bright and without depth writes. With
     * shaders it also takes the colour and soft edge through the fog shader; without them the
     * vertex colours alone tint it.
     */
    public static RenderType wrap(RenderType type, float[] rgba, float softness, boolean shaders) {
        // Additive blending adds the colour onto what is behind it. LESS_THAN_OR_EQUAL without
        // depth writes hides it behind nearer geometry and leaves depth untouched. lightmap false
        // makes it full bright.
        RenderType glow = MahouWrappedRenderTypes.wrap(type, "mahoutsukai" + type.name + "_with_glow", pipeline -> pipeline.toBuilder()
                .withColorTargetState(new ColorTargetState(BlendFunction.ADDITIVE))
                .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false)), false);
        // The fog wrap is built on the glow type, and withShader takes that type's blending and
        // depth state, so additive blending and no depth writes survive.
        return shaders ? FogRenderLayer.wrap(glow, rgba, softness) : glow;
    }
}
