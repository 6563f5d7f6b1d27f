/*
 * Converts MahoujinData to and from named save keys, one key per field. write stores each value
 * under its own key. read sets every field back through the setters and falls back to the same
 * defaults MahoujinData starts with when a key is missing.
 */
package pelbelia.mahoutsukai.dataattachments.mahoujinentity;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class MahoujinDataStorage {

    public static void read(MahoujinData data, ValueInput input) {
        // Every field is overwritten, and the caster is set to null when its key is absent, so
        // values already in the passed instance never carry over into the loaded result.
        data.setCasterUuid(input.read("MAHOUTSUKAI_CASTER", UUIDUtil.CODEC).orElse(null));
        data.setLife(input.getIntOr("MAHOUTSUKAI_LIFE", 0));
        data.setRotationYaw(input.getFloatOr("MAHOUTSUKAI_ROTATION_YAW", 0));
        data.setRotationRoll(input.getFloatOr("MAHOUTSUKAI_ROTATION_ROLL", 0));
        data.setRotationPitch(input.getFloatOr("MAHOUTSUKAI_ROTATION_PITCH", 0));
        data.setRotationSpeed(input.getFloatOr("MAHOUTSUKAI_ROTATION_SPEED", 0));
        data.setCircleSize(input.getFloatOr("MAHOUTSUKAI_CIRCLE_SIZE", 0));
        // Color channels fall back to 1 rather than 0, so data saved without color keys loads with
        // all channels at 1.
        data.setColorR(input.getFloatOr("MAHOUTSUKAI_COLOR_R", 1));
        data.setColorG(input.getFloatOr("MAHOUTSUKAI_COLOR_G", 1));
        data.setColorB(input.getFloatOr("MAHOUTSUKAI_COLOR_B", 1));
        data.setColorA(input.getFloatOr("MAHOUTSUKAI_COLOR_A", 1));
        data.setColorR2(input.getFloatOr("MAHOUTSUKAI_COLOR_R2", 1));
        data.setColorG2(input.getFloatOr("MAHOUTSUKAI_COLOR_G2", 1));
        data.setColorB2(input.getFloatOr("MAHOUTSUKAI_COLOR_B2", 1));
        data.setColorA2(input.getFloatOr("MAHOUTSUKAI_COLOR_A2", 1));
        data.setFired(input.getBooleanOr("MAHOUTSUKAI_FIRED", false));
    }

    public static void write(MahoujinData data, ValueOutput output) {
        // The caster key is written only when a caster is set. When reading, a missing key turns
        // back into null, so a circle without a caster round-trips unchanged.
        if (data.getCasterUuid().isPresent()) {
            output.store("MAHOUTSUKAI_CASTER", UUIDUtil.CODEC, data.getCasterUuid().get());
        }
        // Key names must match those in read exactly. A mismatch makes read silently fall back to
        // its default, for example life 0, instead of failing.
        output.putInt("MAHOUTSUKAI_LIFE", data.getLife());
        output.putFloat("MAHOUTSUKAI_ROTATION_YAW", data.getRotationYaw());
        output.putFloat("MAHOUTSUKAI_ROTATION_ROLL", data.getRotationRoll());
        output.putFloat("MAHOUTSUKAI_ROTATION_PITCH", data.getRotationPitch());
        output.putFloat("MAHOUTSUKAI_ROTATION_SPEED", data.getRotationSpeed());
        output.putFloat("MAHOUTSUKAI_CIRCLE_SIZE", data.getCircleSize());
        output.putFloat("MAHOUTSUKAI_COLOR_R", data.getColorR());
        output.putFloat("MAHOUTSUKAI_COLOR_G", data.getColorG());
        output.putFloat("MAHOUTSUKAI_COLOR_B", data.getColorB());
        output.putFloat("MAHOUTSUKAI_COLOR_A", data.getColorA());
        output.putFloat("MAHOUTSUKAI_COLOR_R2", data.getColorR2());
        output.putFloat("MAHOUTSUKAI_COLOR_G2", data.getColorG2());
        output.putFloat("MAHOUTSUKAI_COLOR_B2", data.getColorB2());
        output.putFloat("MAHOUTSUKAI_COLOR_A2", data.getColorA2());
        output.putBoolean("MAHOUTSUKAI_FIRED", data.isFired());
    }
}
