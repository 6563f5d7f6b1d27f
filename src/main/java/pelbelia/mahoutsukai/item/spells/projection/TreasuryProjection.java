package pelbelia.mahoutsukai.item.spells.projection;

import net.minecraft.world.item.Item;

/**
 * The treasury-projection spell's items.
 */
public class TreasuryProjection {
    /**
     * The gauntlet the treasury-projection scroll makes.
     */
    public static class TreasuryProjectionGauntlet extends Item {
        /**
         * Adds nothing to Item; the enclosing class only groups the spell's items.
         */
        public TreasuryProjectionGauntlet(Properties properties) {
            super(properties);
        }
    }
}
