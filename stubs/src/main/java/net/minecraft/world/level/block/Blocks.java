// Stand-in for Minecraft's Blocks: not the game's class; only what this mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * All plain Blocks here; Minecraft gives air, water and lava their own classes.
 */
public class Blocks {
    public static final Block AIR = register("air");
    public static final Block DIRT = register("dirt");
    public static final Block SCULK = register("sculk");
    public static final Block WATER = register("water");
    public static final Block LAVA = register("lava");
    public static final Block DIAMOND_ORE = register("diamond_ore");

    private static Block register(String name) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), new Block(BlockBehaviour.Properties.of()));
    }
}
