// Stand-in for the game's RenderTypes: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.rendertype;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class RenderTypes {
    private static final Map<Identifier, RenderType> TEXT_POLYGON_OFFSET = new HashMap<>();

    /** One type per texture. */
    public static RenderType textPolygonOffset(Identifier texture) {
        return TEXT_POLYGON_OFFSET.computeIfAbsent(texture, t -> RenderType.create("text_polygon_offset",
                RenderSetup.builder(RenderPipelines.TEXT).withTexture("Sampler0", t).useLightmap().createRenderSetup()));
    }
}
