// Stand-in for Minecraft's HitResult: not the game's class; only what this mod uses.
package net.minecraft.world.phys;

/** What a look or a ray hit; a plain HitResult hit nothing. */
public class HitResult {
}
