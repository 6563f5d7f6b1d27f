// Stand-in for the game's GpuTextureView: not the game's class; a texture view that keeps its label.
package com.mojang.blaze3d.textures;

public record GpuTextureView(String label) {
}
