package pelbelia.mahoutsukai.entity.mahoujin;

import java.util.UUID;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.mahoujinentity.MahoujinData;

/**
 * A magic circle in the world. Its caster, life, angles, spin and size are the entity's
 * MahoujinData attachment, which is saved with the entity; each setter sends it to the clients
 * that show the circle. Ticking leaves them as they are: each
 * kind of circle ages and turns itself.
 */
public abstract class AbstractMahoujinEntity extends Entity {
    public AbstractMahoujinEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    private MahoujinData data() {
        // getData creates the attachment's default on first use, so data() never returns null.
        return this.getData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS);
    }

    /**
     * The circle has no synched data of its own; every field travels in the attachment instead.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** The attachment carries the circle's own state. */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    public UUID getCasterUUID() {
        // This is null when the attachment holds no caster.
        return this.data().getCasterUuid().orElse(null);
    }

    public void setCasterUUID(UUID caster) {
        this.data().setCasterUuid(caster);
        // Each setter sends the whole attachment, so setting several fields in a row sends it once
        // per call. A new setter must sync too, or clients keep the old value.
        this.syncData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS.get());
    }

    public int getLife() {
        return this.data().getLife();
    }

    public void setLife(int life) {
        this.data().setLife(life);
        this.syncData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS.get());
    }

    public float getRotationYaw() {
        return this.data().getRotationYaw();
    }

    public void setRotationYaw(float yaw) {
        this.data().setRotationYaw(yaw);
        this.syncData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS.get());
    }

    public float getRotationRoll() {
        return this.data().getRotationRoll();
    }

    public void setRotationRoll(float roll) {
        this.data().setRotationRoll(roll);
        this.syncData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS.get());
    }

    public float getRotationPitch() {
        return this.data().getRotationPitch();
    }

    public void setRotationPitch(float pitch) {
        this.data().setRotationPitch(pitch);
        this.syncData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS.get());
    }

    public float getRotationSpeed() {
        return this.data().getRotationSpeed();
    }

    public void setCircleSize(float size) {
        this.data().setCircleSize(size);
        this.syncData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS.get());
    }
}
