// Stand-in for NeoForge's FMLEnvironment: not the loader's class; only what this mod uses.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The host example runs the game as a client with its integrated server. */
    public static Dist dist = Dist.CLIENT;
}
