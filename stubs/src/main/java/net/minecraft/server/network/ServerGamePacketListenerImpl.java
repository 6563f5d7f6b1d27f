// Stand-in for Minecraft's ServerGamePacketListenerImpl: not the game's class; only what this mod uses.
package net.minecraft.server.network;

/** A player's connection on the server. */
public class ServerGamePacketListenerImpl {
    /** Ticks off the ground, by which the game kicks long flights (the stand-in neither counts nor kicks). */
    public int aboveGroundTickCount;
}
