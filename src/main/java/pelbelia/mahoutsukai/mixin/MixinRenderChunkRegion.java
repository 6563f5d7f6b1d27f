/*
 * Client mixin on the block lookup that render section regions use. After getBlockState returns,
 * while ClientHandler.tint is set, any non-air result is swapped for default sculk, so geometry
 * built from the region then shows sculk in place of every non-air block.
 */
package pelbelia.mahoutsukai.mixin;

import net.minecraft.client.renderer.chunk.RenderSectionRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pelbelia.mahoutsukai.client.ClientHandler;

@Mixin(RenderSectionRegion.class)
public class MixinRenderChunkRegion {
    @Inject(method = "getBlockState", at=@At(value = "RETURN"), cancellable = true)
    private void sculkWhileTinted(BlockPos p, CallbackInfoReturnable<BlockState> cir) {
        // Air is left alone so empty space stays empty; only states that already occupy space turn
        // into sculk.
        if(ClientHandler.tint && !cir.getReturnValue().isAir()) {
            cir.setReturnValue(Blocks.SCULK.defaultBlockState());
        }
    }
}
