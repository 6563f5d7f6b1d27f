// Stand-in for Minecraft's VoxelShape: not the game's class; one box, only what this mod uses.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    private final double[] min;
    private final double[] max;

    VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.min = new double[]{minX, minY, minZ};
        this.max = new double[]{maxX, maxY, maxZ};
    }

    /** The box's twelve edges, each once: four along each axis. */
    public void forAllEdges(Shapes.DoubleLineConsumer action) {
        double[] xs = {min[0], max[0]}, ys = {min[1], max[1]}, zs = {min[2], max[2]};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                action.consume(min[0], ys[a], zs[b], max[0], ys[a], zs[b]);
                action.consume(xs[a], min[1], zs[b], xs[a], max[1], zs[b]);
                action.consume(xs[a], ys[b], min[2], xs[a], ys[b], max[2]);
            }
        }
    }
}
