// Stand-in for Minecraft's TextureManager: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/** The textures by location; a texture registered here is loaded at once. */
public class TextureManager {
    private final Map<Identifier, AbstractTexture> byPath = new HashMap<>();
    private final ResourceManager resources;

    public TextureManager(ResourceManager resources) {
        this.resources = resources;
    }

    /** A texture whose contents fail to load stays registered with nothing uploaded (the game shows the missing texture). */
    public void registerAndLoad(Identifier id, ReloadableTexture texture) {
        byPath.put(id, texture);
        try {
            texture.apply(texture.loadContents(resources));
        } catch (IOException e) {
            // left empty, as the game's missing texture
        }
    }

    public AbstractTexture getTexture(Identifier id) {
        return byPath.get(id);
    }
}
