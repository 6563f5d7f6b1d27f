// Stand-in for Minecraft's AbstractTexture: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture; the stand-in GPU keeps the image last uploaded to it. */
public abstract class AbstractTexture {
    private volatile NativeImage uploaded;

    protected void upload(NativeImage image) {
        this.uploaded = image;
    }

    public NativeImage getUploaded() {
        return uploaded;
    }
}
