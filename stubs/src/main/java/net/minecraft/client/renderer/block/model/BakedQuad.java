// Stand-in for the game's BakedQuad: not the game's class; only what this mod uses.
package net.minecraft.client.renderer.block.model;

import org.joml.Vector3fc;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

/** One face of a model: its four corners in model units (a block is 0..1) and the texture it shows. */
public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
                        Direction direction, Identifier sprite) {
}
