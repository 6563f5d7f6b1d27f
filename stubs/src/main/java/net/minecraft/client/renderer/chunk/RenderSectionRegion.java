// Stand-in for the game's RenderSectionRegion: not the game's class; the chunk mesher's block lookup.
package net.minecraft.client.renderer.chunk;

import org.spongepowered.asm.mixin.Mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Made through the mixin runner, so the injectors the mods' mixin configs list for it run in getBlockState. */
public class RenderSectionRegion {
    private Level level;

    protected RenderSectionRegion() {
    }

    /** The region the mesher reads a section's blocks through. */
    public static RenderSectionRegion of(Level level) {
        RenderSectionRegion region = Mixins.create(RenderSectionRegion.class);
        region.level = level;
        return region;
    }

    public BlockState getBlockState(BlockPos pos) {
        // Reads the live level here; the game reads copied sections.
        return Mixins.atReturn(this, "getBlockState", level.getBlockState(pos), pos);
    }
}
