// Stand-in for the game's LayeringTransform: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.rendertype;

import java.util.function.Consumer;

import org.joml.Matrix4fStack;

/** Changes the model-view matrix while a type draws, so coplanar layers do not fight. */
public record LayeringTransform(String name, Consumer<Matrix4fStack> modifier) {
    public static final LayeringTransform NO_LAYERING = new LayeringTransform("no_layering", stack -> {
    });
    /** Pulls the geometry a little toward the camera. */
    public static final LayeringTransform VIEW_OFFSET_Z_LAYERING = new LayeringTransform("view_offset_z_layering",
            stack -> stack.scale(1f - 1f / 4096f));
}
