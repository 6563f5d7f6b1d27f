package pelbelia.mahoutsukai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.livingmahou.ILivingMahou;

/**
 * Lookups of the mod's attachments and small conversions.
 */
public class Utils {
    /** Every living entity, players included, has one; it is created on first use. */
    public static ILivingMahou getLivingMahou(LivingEntity entity) {
        return entity.getData(DataAttachments.LIVING_ATTACHMENTS);
    }

    /** The block that contains the point. */
    public static BlockPos toBlockPos(Vec3 v) {
        return BlockPos.containing(v.x, v.y, v.z);
    }
}
