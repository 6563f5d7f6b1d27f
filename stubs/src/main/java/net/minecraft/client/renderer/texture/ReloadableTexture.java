// Stand-in for Minecraft's ReloadableTexture: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.texture;

import java.io.IOException;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/** A texture that loads its contents from the resources and uploads them. */
public abstract class ReloadableTexture extends AbstractTexture {
    private final Identifier resourceId;

    public ReloadableTexture(Identifier resourceId) {
        this.resourceId = resourceId;
    }

    public Identifier resourceId() {
        return resourceId;
    }

    public abstract TextureContents loadContents(ResourceManager resources) throws IOException;

    public void apply(TextureContents contents) {
        upload(contents.image());
    }
}
