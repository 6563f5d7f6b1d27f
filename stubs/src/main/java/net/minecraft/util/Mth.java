// Stand-in for Minecraft's Mth: not the game's class; only what this mod uses.
package net.minecraft.util;

public class Mth {
    public static final float HALF_PI = (float) (Math.PI / 2);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180);

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    /**
     * The game takes sine and cosine from a lookup table; this stub computes them exactly.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
