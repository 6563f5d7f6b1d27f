package pelbelia.mahoutsukai.effects;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

/**
 * The ley lines: a fixed lattice over the X/Z plane, the same at every height. Every SPACING
 * blocks a line runs along X and one along Z, and diagonals run both ways through the crossings,
 * so they also cross at the centre of each cell.
 */
public class Leylines {
    /** Blocks between two parallel lines. */
    public static final int SPACING = 64;

    public enum LeyLineShape {
        NONE, HORIZ, VERT, NED, NWD, CROSS, STAR
    }

    /** Only the overworld has ley lines. */
    public static boolean leyDimensionValid(Identifier dimension) {
        // A null dimension is simply not equal, so it gives false.
        return Level.OVERWORLD.identifier().equals(dimension);
    }

    /**
     * The lines through the block's column: HORIZ where z is on the lattice, VERT where x is, NED
     * where x + z is, NWD where x - z is. Both diagonals alone make a cell centre (CROSS); a line
     * along an axis and any other meet only at a lattice node, where all four do (STAR).
     */
    public static LeyLineShape leyOrientation(BlockPos pos) {
        // Each test asks for a multiple of SPACING, negatives included: z = -64 is on a line, z =
        // -1 (floorMod 63) is not.
        boolean h = onLattice(pos.getZ());
        boolean v = onLattice(pos.getX());
        boolean ne = onLattice(pos.getX() + pos.getZ());
        boolean nw = onLattice(pos.getX() - pos.getZ());
        // STAR is tested first because a node also has ne and nw. For example, (32, 96) gives x +
        // z = 128 and x - z = -64, both on the lattice, so CROSS. (10, -10) gives only x + z = 0,
        // so NED.
        if (h && v) {
            return LeyLineShape.STAR;
        } else if (ne && nw) {
            return LeyLineShape.CROSS;
        } else if (h) {
            return LeyLineShape.HORIZ;
        } else if (v) {
            return LeyLineShape.VERT;
        } else if (ne) {
            return LeyLineShape.NED;
        } else if (nw) {
            return LeyLineShape.NWD;
        }
        return LeyLineShape.NONE;
    }

    private static boolean onLattice(int c) {
        return Math.floorMod(c, SPACING) == 0;
    }
}
