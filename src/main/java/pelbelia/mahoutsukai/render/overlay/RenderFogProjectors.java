package pelbelia.mahoutsukai.render.overlay;

/**
 * Fog distances of projected fog.
 */
public class RenderFogProjectors {
    /**
     * A fog plane distance pulled in by strengthFactor: 0 keeps it, 1 (the strongest fog) leaves
     * a twentieth of it.
     */
    public static double fogScaleFormula(double planeDistance, double strengthFactor) {
        // Half strength keeps 52.5%, turning 100 blocks into 52.5.
        return planeDistance * (1.0 - 0.95 * strengthFactor);
    }
}
