// Stand-in for Minecraft's ServerPlayer: not the game's class; only what this mod uses.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int containerCounter;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** Each tick the open menu sends its changes to the client. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) {
            // Unlike the game, a menu that is no longer valid for the player is not closed here.
            containerMenu.broadcastChanges();
        }
    }

    /**
     * Opens the server menu; then, as the open-screen packet does on this player's client, the
     * client builds its own menu from the menu type's factory and shows it with its screen.
     */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        // The game closes the open menu first and gives an empty result for a null menu; this does
        // neither.
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getUUID().equals(getUUID())) {
            AbstractContainerMenu menu = containerMenu.getType().create(containerCounter, client.player.getInventory(),
                    new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY));
            client.player.containerMenu = menu;
            client.setScreen(MenuScreens.create(menu, client.player.getInventory(), provider.getDisplayName()));
        }
        return OptionalInt.of(containerCounter);
    }

    /** As the effect packets do, the player's own client gets a copy of each effect he is given. */
    @Override
    public boolean addEffect(MobEffectInstance effect) {
        LocalPlayer own = Minecraft.getInstance().player;
        if (own != null && own.getUUID().equals(getUUID())) {
            own.addEffect(MobEffectInstance.CODEC.parse(NbtOps.INSTANCE, MobEffectInstance.CODEC.encodeStart(NbtOps.INSTANCE, effect).getOrThrow()).getOrThrow());
        }
        return super.addEffect(effect);
    }

    /** A removed effect goes from his client too. */
    @Override
    public boolean removeEffect(Holder<MobEffect> effect) {
        LocalPlayer own = Minecraft.getInstance().player;
        if (own != null && own.getUUID().equals(getUUID())) {
            own.removeEffect(effect);
        }
        return super.removeEffect(effect);
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }
}
