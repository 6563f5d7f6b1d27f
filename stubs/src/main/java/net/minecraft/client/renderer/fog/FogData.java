// Stand-in for Minecraft's FogData: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.fog;

import org.joml.Vector4f;

/** The fog of one frame: where it starts and ends, and its colour (RGBA, 0 to 1). */
public class FogData {
    public float environmentalStart;
    public float environmentalEnd;
    public final Vector4f color = new Vector4f();
}
