// Stand-in for Minecraft's ModelPart: not the game's class; only what this mod uses.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;

/** A model part's offset (pixels) and rotation (radians). */
public class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;

    /** The familiar keeps and draws its own cubes and children, so none are kept here. */
    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** A box of a part; the familiar's boxes keep and draw their own faces. */
    public static class Cube {
        public Cube(int texX, int texY, float x, float y, float z, float w, float h, float d, float gx, float gy, float gz,
                    boolean mirror, float texW, float texH, Set<Direction> visibleFaces) {
        }
    }
}
