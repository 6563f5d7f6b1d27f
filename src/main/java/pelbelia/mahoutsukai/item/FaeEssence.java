package pelbelia.mahoutsukai.item;

import java.util.UUID;

import net.minecraft.world.item.Item;

/**
 * What a fae leaves behind.
 */
public class FaeEssence extends Item {
    /** The owner of what the fae made: no player. */
    public static final UUID faeID = UUID.nameUUIDFromBytes("mahoutsukai:fae".getBytes());

    /**
     * faeID is built from a fixed name, so it is the same on every run and on both sides.
     */
    public FaeEssence(Properties properties) {
        super(properties);
    }
}
