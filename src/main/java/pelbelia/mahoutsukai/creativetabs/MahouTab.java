/*
 * Defines a creative tab type built straight from a CreativeModeTab builder.
 */
package pelbelia.mahoutsukai.creativetabs;

import net.minecraft.world.item.CreativeModeTab;

public class MahouTab extends CreativeModeTab {
    public MahouTab(Builder builder) {
        super(builder);
    }
}
