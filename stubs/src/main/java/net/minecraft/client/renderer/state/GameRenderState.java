// Stand-in for the game's GameRenderState: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.state;

/** What the frame is drawn with. */
public class GameRenderState {
    public final WindowRenderState windowRenderState = new WindowRenderState();

    public static class WindowRenderState {
        /** The width lines are drawn with for the window's size. */
        public float appropriateLineWidth = 1f;
    }
}
