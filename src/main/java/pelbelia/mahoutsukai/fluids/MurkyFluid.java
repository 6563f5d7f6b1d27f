package pelbelia.mahoutsukai.fluids;

import java.awt.Color;

/**
 * The murky fluid of the power-consolidation lake; its colour tints the fog inside it.
 */
public class MurkyFluid {
    /**
     * RGB on the 0..255 scale; with no alpha given, the colour is opaque.
     */
    public static final Color COLOR = new Color(58, 66, 38);
}
