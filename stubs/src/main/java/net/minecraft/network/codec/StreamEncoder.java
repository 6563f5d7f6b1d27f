// Stand-in for Minecraft's StreamEncoder: not the game's interface; only what this mod uses.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
