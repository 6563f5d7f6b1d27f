package pelbelia.mahoutsukai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Effects that spells have on the world.
 */
public class EffectUtil {
    /**
     * Sets the block at pos, unless the caster may not change it there (ignoreProtection skips
     * that check; with no caster there is nobody to check). True when the block changed.
     */
    public static boolean tryChangeBlockState(boolean ignoreProtection, BlockPos pos, BlockState state, Level level, @Nullable Player caster) {
        if (!ignoreProtection && caster != null && !level.mayInteract(caster, pos)) {
            return false;
        }
        return level.setBlockAndUpdate(pos, state);
    }
}
