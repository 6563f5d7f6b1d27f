package pelbelia.mahoutsukai.dataattachments.livingmahou;

import java.util.UUID;

/**
 * Starting state of a living entity: fears nobody, no damage type stored, acting nobody (-1 is no
 * entity id).
 */
public class LivingMahou implements ILivingMahou {
    /**
     * Null fields mean none, so callers must check before use. The attachment is not saved, so
     * these values return after a reload.
     */
    private UUID fearPerson = null;
    private String immunityDamageType = null;
    /**
     * -1 stands for no entity; compare against it, not against 0.
     */
    private int acting = -1;

    @Override
    public UUID getFearPerson() {
        return fearPerson;
    }

    @Override
    public void setFearPerson(UUID person) {
        this.fearPerson = person;
    }

    @Override
    public String getImmunityDamageType() {
        return immunityDamageType;
    }

    @Override
    public void setImmunityDamageType(String type) {
        this.immunityDamageType = type;
    }

    @Override
    public int getActing() {
        return acting;
    }

    @Override
    public void setActing(int entityId) {
        this.acting = entityId;
    }
}
