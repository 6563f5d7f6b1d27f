// Stand-in for Minecraft's SoundSource: not the game's enum; only what this mod uses.
package net.minecraft.sounds;

/** The volume slider a sound belongs to. */
public enum SoundSource {
    NEUTRAL, PLAYERS
}
