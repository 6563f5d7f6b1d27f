// Stand-in for Minecraft's ResourceManager: not the game's class; only what this mod uses.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.Identifier;

/** The loaded resource packs: here the assets on the class path, assets/<namespace>/<path>. */
public class ResourceManager {
    public InputStream open(Identifier id) throws IOException {
        InputStream in = ResourceManager.class.getResourceAsStream("/assets/" + id.getNamespace() + "/" + id.getPath());
        if (in == null) {
            throw new FileNotFoundException(id.toString());
        }
        return in;
    }
}
