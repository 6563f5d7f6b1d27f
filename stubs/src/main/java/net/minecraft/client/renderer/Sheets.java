// Stand-in for the game's Sheets: not the game's class; only what this mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/** The render types that draw models textured from the block atlas. */
public class Sheets {
    private static final Identifier BLOCK_ATLAS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    private static final RenderType TRANSLUCENT_ITEM_SHEET = atlasType("item_entity_translucent_cull", RenderPipelines.ITEM_ENTITY_TRANSLUCENT_CULL);
    private static final RenderType CUTOUT_BLOCK_SHEET = atlasType("entity_cutout", RenderPipelines.ENTITY_CUTOUT);

    private static RenderType atlasType(String name, RenderPipeline pipeline) {
        return RenderType.create(name, RenderSetup.builder(pipeline).withTexture("Sampler0", BLOCK_ATLAS).useLightmap().createRenderSetup());
    }

    public static RenderType translucentItemSheet() {
        return TRANSLUCENT_ITEM_SHEET;
    }

    public static RenderType cutoutBlockSheet() {
        return CUTOUT_BLOCK_SHEET;
    }
}
