// Stand-in for Minecraft's Direction: not the game's enum; only what this mod uses.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
