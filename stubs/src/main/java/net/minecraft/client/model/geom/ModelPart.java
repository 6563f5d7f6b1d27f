// Stand-in for Minecraft's ModelPart: not the game's class; only what this mod uses.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

/** A model part's offset (pixels) and rotation (radians). */
public class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static class Cube {
    }
}
