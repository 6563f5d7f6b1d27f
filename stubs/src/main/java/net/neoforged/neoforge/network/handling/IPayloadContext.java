// Stand-in for NeoForge's IPayloadContext: not the loader's interface; only what this mod uses.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** The receiving side's view of a payload: the server player who sent it, or the client's own player. */
public interface IPayloadContext {
    Player player();
}
