/*
 * The closed set of six scroll recipe records that MahouScrollJeiCategory switches over, each
 * exposing an id.
 */
package pelbelia.mahoutsukai.integration.jei;

import net.minecraft.resources.Identifier;

public sealed interface MahouScrollJeiRecipe permits
        ScrollFromMahoujinJeiRecipe,
        CaliburnJeiRecipe,
        MorganJeiRecipe,
        ReplicaJeiRecipe,
        ClarentJeiRecipe,
        EmrysJeiRecipe {
    Identifier id();
}
