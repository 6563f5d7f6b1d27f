// Stand-in for the game's EntityRendererProvider: not the game's type; only what this mod uses.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
    /** What a renderer is built with. */
    class Context {
    }
}
