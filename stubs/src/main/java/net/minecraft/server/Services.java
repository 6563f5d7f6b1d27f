// Stand-in for Minecraft's Services: not the game's class; only what this mod uses.
package net.minecraft.server;

import net.minecraft.server.players.ProfileResolver;

public record Services(ProfileResolver profileResolver) {
}
