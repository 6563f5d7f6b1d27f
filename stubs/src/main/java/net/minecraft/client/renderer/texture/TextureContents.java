// Stand-in for Minecraft's TextureContents: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/** The image a texture is loaded with. */
public record TextureContents(NativeImage image) {
    public static TextureContents load(ResourceManager resources, Identifier id) throws IOException {
        try (InputStream in = resources.open(id)) {
            return new TextureContents(NativeImage.read(in));
        }
    }
}
