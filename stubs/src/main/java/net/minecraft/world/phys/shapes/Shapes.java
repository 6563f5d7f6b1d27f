// Stand-in for Minecraft's Shapes: not the game's class; only what this mod uses.
package net.minecraft.world.phys.shapes;

public class Shapes {
    public static VoxelShape block() {
        return box(0, 0, 0, 1, 1, 1);
    }

    /**
     * A min above its max still makes a box here; the game's Shapes.box throws
     * IllegalArgumentException.
     */
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public interface DoubleLineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
