// Stand-in for the game's ShapeRenderer: not the game's class; only what this mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

public class ShapeRenderer {
    /** Each edge of the shape moved by x, y, z as a line: two vertices, the normal along the edge. */
    public static void renderShape(PoseStack matrix, VertexConsumer buffer, VoxelShape shape, double x, double y, double z, int color, float width) {
        PoseStack.Pose pose = matrix.last();
        shape.forAllEdges((x1, y1, z1, x2, y2, z2) -> {
            Vector3f normal = new Vector3f((float) (x2 - x1), (float) (y2 - y1), (float) (z2 - z1)).normalize();
            buffer.addVertex(pose, (float) (x1 + x), (float) (y1 + y), (float) (z1 + z)).setColor(color).setNormal(pose, normal).setLineWidth(width);
            buffer.addVertex(pose, (float) (x2 + x), (float) (y2 + y), (float) (z2 + z)).setColor(color).setNormal(pose, normal).setLineWidth(width);
        });
    }
}
