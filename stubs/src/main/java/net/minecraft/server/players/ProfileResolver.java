// Stand-in for Minecraft's ProfileResolver: not the game's class; only what this mod uses.
package net.minecraft.server.players;

import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public interface ProfileResolver {
    Optional<GameProfile> fetchById(UUID id);
}
