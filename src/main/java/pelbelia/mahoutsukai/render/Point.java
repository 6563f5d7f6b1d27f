package pelbelia.mahoutsukai.render;

/**
 * A mutable point of the procedural book model; the shifts move it in place.
 */
public class Point {
    public float x, y, z;

    public static Point point() {
        return new Point();
    }

    public Point shiftX(double d) {
        x += (float) d;
        return this;
    }

    public Point shiftY(double d) {
        y += (float) d;
        return this;
    }

    public Point shiftZ(double d) {
        z += (float) d;
        return this;
    }

    /**
     * A fresh point with the same coordinates, so shifting the copy leaves this one where it was.
     */
    @Override
    public Point clone() {
        Point p = new Point();
        p.x = x;
        p.y = y;
        p.z = z;
        return p;
    }
}
