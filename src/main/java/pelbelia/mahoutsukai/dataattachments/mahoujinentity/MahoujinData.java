/*
 * Holds the per-entity state of a magic circle as one mutable object: an optional caster UUID, a
 * life counter, three rotation angles plus a rotation speed, a size, two RGBA color sets and a
 * fired flag. STREAM_CODEC turns it into a fixed-order byte sequence and rebuilds instances
 * through the full constructor. MahoujinDataStorage maps the same fields to named save keys.
 * Callers change the object through plain setters, and copy gives an independent instance with
 * equal values.
 */
package pelbelia.mahoutsukai.dataattachments.mahoujinentity;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class MahoujinData {
    /**
     * Null means there is no caster; getCasterUuid wraps it in an Optional, and both the codec and
     * the storage skip the value when it is null.
     */
    private UUID casterUuid;

    /**
     * life, the rotation values and circleSize start at the Java default of 0, which matches the 0
     * fallbacks MahoujinDataStorage.read uses for missing keys.
     */
    private int life;
    private float rotationYaw;
    private float rotationRoll;
    private float rotationPitch;
    private float rotationSpeed;
    private float circleSize;
    /**
     * All eight color channels start at 1, the same fallback MahoujinDataStorage.read uses for a
     * missing color key, so a fresh instance and one loaded without color keys agree.
     */
    private float colorR = 1;
    private float colorG = 1;
    private float colorB = 1;
    private float colorA = 1;
    private float colorR2 = 1;
    private float colorG2 = 1;
    private float colorB2 = 1;
    private float colorA2 = 1;

    private boolean fired;

    /**
     * Fields are written by position, with no keys or version marker, so encode and decode must
     * list them in exactly the same order. The INT is 4 bytes, each FLOAT is 4 bytes and the BOOL
     * is 1 byte, and the optional UUID takes a 1-byte presence flag plus 16 bytes. A circle with a
     * caster therefore takes 1 + 16 + 4 + 13 × 4 + 1 = 74 bytes, and one without takes 58.
     */
    public static final StreamCodec<ByteBuf, MahoujinData> STREAM_CODEC = new StreamCodec<ByteBuf, MahoujinData>() {
        @Override
        public MahoujinData decode(ByteBuf buf) {
            // Java evaluates these arguments left to right, so each decode call reads the next
            // value from buf in the order encode wrote it. The order must also match the
            // constructor's parameter list, because thirteen floats in a row would swap silently
            // if misordered.
            return new MahoujinData(
                    ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC).decode(buf),
                    ByteBufCodecs.INT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.FLOAT.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf)
            );
        }

        @Override
        public void encode(ByteBuf buf, MahoujinData data) {
            // For a null caster getCasterUuid yields an empty Optional, which the optional codec
            // writes as only its presence flag.
            ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC).encode(buf, data.getCasterUuid());
            ByteBufCodecs.INT.encode(buf, data.getLife());
            ByteBufCodecs.FLOAT.encode(buf, data.getRotationYaw());
            ByteBufCodecs.FLOAT.encode(buf, data.getRotationRoll());
            ByteBufCodecs.FLOAT.encode(buf, data.getRotationPitch());
            ByteBufCodecs.FLOAT.encode(buf, data.getRotationSpeed());
            ByteBufCodecs.FLOAT.encode(buf, data.getCircleSize());
            ByteBufCodecs.FLOAT.encode(buf, data.getColorR());
            ByteBufCodecs.FLOAT.encode(buf, data.getColorG());
            ByteBufCodecs.FLOAT.encode(buf, data.getColorB());
            ByteBufCodecs.FLOAT.encode(buf, data.getColorA());
            ByteBufCodecs.FLOAT.encode(buf, data.getColorR2());
            ByteBufCodecs.FLOAT.encode(buf, data.getColorG2());
            ByteBufCodecs.FLOAT.encode(buf, data.getColorB2());
            ByteBufCodecs.FLOAT.encode(buf, data.getColorA2());
            ByteBufCodecs.BOOL.encode(buf, data.isFired());
        }
    };

    /**
     * Leaves every field at its initializer: no caster, zero life, rotation and size, all colors
     * at 1, and fired false.
     */
    public MahoujinData() {

    }

    /**
     * Unwraps the Optional into the nullable field, so an empty Optional clears the caster.
     * Passing null itself throws NullPointerException at orElse.
     */
    public MahoujinData(Optional<UUID> casterUuid, int life, float rotationYaw, float rotationRoll, float rotationPitch, float rotationSpeed, float circleSize, float colorR, float colorG, float colorB, float colorA, float colorR2, float colorG2, float colorB2, float colorA2, boolean fired) {
        this.casterUuid = casterUuid.orElse(null);
        this.life = life;
        this.rotationYaw = rotationYaw;
        this.rotationRoll = rotationRoll;
        this.rotationPitch = rotationPitch;
        this.rotationSpeed = rotationSpeed;
        this.circleSize = circleSize;
        this.colorR = colorR;
        this.colorG = colorG;
        this.colorB = colorB;
        this.colorA = colorA;
        this.colorR2 = colorR2;
        this.colorG2 = colorG2;
        this.colorB2 = colorB2;
        this.colorA2 = colorA2;
        this.fired = fired;
    }

    /**
     * Re-wraps the nullable caster in Optional.ofNullable so a missing caster stays missing. UUID
     * is immutable and the other fields are primitives, so later setter calls on either instance
     * never affect the other.
     */
    public MahoujinData copy() {
        return new MahoujinData(
                Optional.ofNullable(this.casterUuid),
                this.life,
                this.rotationYaw,
                this.rotationRoll,
                this.rotationPitch,
                this.rotationSpeed,
                this.circleSize,
                this.colorR,
                this.colorG,
                this.colorB,
                this.colorA,
                this.colorR2,
                this.colorG2,
                this.colorB2,
                this.colorA2,
                this.fired
        );
    }

    public Optional<UUID> getCasterUuid() {
        return Optional.ofNullable(casterUuid);
    }

    /**
     * Accepts null to clear the caster; saving then omits the caster key.
     */
    public void setCasterUuid(UUID casterUuid) {
        this.casterUuid = casterUuid;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public float getRotationYaw() {
        return rotationYaw;
    }

    public void setRotationYaw(float rotationYaw) {
        this.rotationYaw = rotationYaw;
    }

    public float getRotationRoll() {
        return rotationRoll;
    }

    public void setRotationRoll(float rotationRoll) {
        this.rotationRoll = rotationRoll;
    }

    public float getRotationPitch() {
        return rotationPitch;
    }

    public void setRotationPitch(float rotationPitch) {
        this.rotationPitch = rotationPitch;
    }

    public float getRotationSpeed() {
        return rotationSpeed;
    }

    public void setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public float getColorR() {
        return colorR;
    }

    public void setColorR(float colorR) {
        this.colorR = colorR;
    }

    public float getColorG() {
        return colorG;
    }

    public void setColorG(float colorG) {
        this.colorG = colorG;
    }

    public float getColorB() {
        return colorB;
    }

    public void setColorB(float colorB) {
        this.colorB = colorB;
    }

    public float getColorA() {
        return colorA;
    }

    public void setColorA(float colorA) {
        this.colorA = colorA;
    }

    public float getColorR2() {
        return colorR2;
    }

    public void setColorR2(float colorR2) {
        this.colorR2 = colorR2;
    }

    public float getColorG2() {
        return colorG2;
    }

    public void setColorG2(float colorG2) {
        this.colorG2 = colorG2;
    }

    public float getColorB2() {
        return colorB2;
    }

    public void setColorB2(float colorB2) {
        this.colorB2 = colorB2;
    }

    public float getColorA2() {
        return colorA2;
    }

    public void setColorA2(float colorA2) {
        this.colorA2 = colorA2;
    }

    public boolean isFired() {
        return fired;
    }

    public void setFired(boolean fired) {
        this.fired = fired;
    }
}
