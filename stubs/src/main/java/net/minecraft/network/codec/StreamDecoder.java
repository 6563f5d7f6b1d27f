// Stand-in for Minecraft's StreamDecoder: not the game's interface; only what this mod uses.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
