package pelbelia.mahoutsukai.render.gui;

/**
 * The fog projector's screen. Only its cap is used here: the fog of a murky lake is measured
 * against the strongest fog a projector allows.
 */
public class FogProjectorScreen {
    /**
     * A double, so measuring a fog against it divides without integer rounding.
     */
    public static final double camera_fog_strength_max = 50.0;
}
