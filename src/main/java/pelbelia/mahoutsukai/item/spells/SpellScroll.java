package pelbelia.mahoutsukai.item.spells;

import net.minecraft.world.item.Item;

/**
 * A scroll holding one spell; only these go into a mystic code's slots.
 */
public class SpellScroll extends Item {
    /**
     * Adds nothing to Item; its registry path is what a mystic code records for its slot.
     */
    public SpellScroll(Properties properties) {
        super(properties);
    }
}
