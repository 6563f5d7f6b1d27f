// Stand-in for NeoForge's ViewportEvent: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.fog.FogData;
import net.neoforged.bus.api.Event;

/** Posted on the game bus while a frame's view is set up; listeners change the values the renderer then uses. */
public abstract class ViewportEvent extends Event {
    /** The fog colour (0 to 1 per channel). */
    public static class ComputeFogColor extends ViewportEvent {
        private float red;
        private float green;
        private float blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() {
            return red;
        }

        public float getGreen() {
            return green;
        }

        public float getBlue() {
            return blue;
        }

        public void setRed(float red) {
            this.red = red;
        }

        public void setGreen(float green) {
            this.green = green;
        }

        public void setBlue(float blue) {
            this.blue = blue;
        }
    }

    /** The fog's distances, kept in its fog data. */
    public static class RenderFog extends ViewportEvent {
        private final FogData fogData;

        public RenderFog(FogData fogData) {
            this.fogData = fogData;
        }

        public FogData getFogData() {
            return fogData;
        }

        public float getNearPlaneDistance() {
            return fogData.environmentalStart;
        }

        public float getFarPlaneDistance() {
            return fogData.environmentalEnd;
        }

        public void setNearPlaneDistance(float distance) {
            fogData.environmentalStart = distance;
        }

        public void setFarPlaneDistance(float distance) {
            fogData.environmentalEnd = distance;
        }
    }
}
