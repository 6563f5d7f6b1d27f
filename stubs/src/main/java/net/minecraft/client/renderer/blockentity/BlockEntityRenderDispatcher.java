// Stand-in for the game's BlockEntityRenderDispatcher: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
