package pelbelia.mahoutsukai.util;

public class EffectUtil {
    public static float toRad(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
