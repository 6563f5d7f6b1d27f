package pelbelia.mahoutsukai.dataattachments.livingmahou;

import java.util.UUID;

/**
 * Per-entity magic state of a living entity: the player it fears, the last damage type taken under
 * immunity exchange, and the id of the entity it is acting.
 */
public interface ILivingMahou {

    /**
     * Null while the entity fears nobody.
     */
    public UUID getFearPerson();

    public void setFearPerson(UUID person);

    public String getImmunityDamageType();

    public void setImmunityDamageType(String type);

    /**
     * Returns -1 while the entity acts nobody.
     */
    public int getActing();

    public void setActing(int entityId);
}
