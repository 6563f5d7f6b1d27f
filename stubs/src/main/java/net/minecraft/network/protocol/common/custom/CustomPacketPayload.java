// Stand-in for Minecraft's CustomPacketPayload: not the game's interface; only what this mod uses.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

/** A mod's packet body; its type's id picks the codec and handler on the other side. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
