package pelbelia.mahoutsukai.util;

/**
 * An RGB colour with components from 0 to 1.
 */
public class MahouColor {
    /**
     * Public and mutable. Nothing here holds the components within 0 to 1.
     */
    public float r;
    public float g;
    public float b;

    public MahouColor(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
