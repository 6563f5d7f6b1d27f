// Stand-in for the game's OverlayTexture: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Packed overlay coordinates (u 0, v 10) of the row that leaves colours unchanged. */
    public static final int NO_OVERLAY = 10 << 16;
}
