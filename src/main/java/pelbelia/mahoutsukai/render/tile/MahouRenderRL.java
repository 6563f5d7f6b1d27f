/*
 * Holds the identifier of the fog block texture in the mod's namespace.
 */
package pelbelia.mahoutsukai.render.tile;

import net.minecraft.resources.Identifier;

public class MahouRenderRL {
    public static final Identifier fog = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/fog.png");
}
