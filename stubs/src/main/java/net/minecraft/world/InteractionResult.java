// Stand-in for Minecraft's InteractionResult: not the game's type; only what this mod uses.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS
}
