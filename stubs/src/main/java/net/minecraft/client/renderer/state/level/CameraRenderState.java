// Stand-in for the game's CameraRenderState: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.state.level;

/**
 * Empty, unlike the game's.
 */
public class CameraRenderState {
}
