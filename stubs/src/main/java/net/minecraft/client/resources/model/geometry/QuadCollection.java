// Stand-in for the game's QuadCollection: not the game's class; only what this mod uses.
package net.minecraft.client.resources.model.geometry;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;

/** The baked faces of one model. */
public class QuadCollection {
    private final List<BakedQuad> quads;

    public QuadCollection(List<BakedQuad> quads) {
        this.quads = List.copyOf(quads);
    }

    public List<BakedQuad> getAll() {
        return quads;
    }
}
