// Stand-in for the game's EntityModelSet: not the game's class; only what this mod uses.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
