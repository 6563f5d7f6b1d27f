package pelbelia.mahoutsukai.handlers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.entity.mahoujin.WilliamEntity;
import pelbelia.mahoutsukai.mana.PlayerManaManager;
import pelbelia.mahoutsukai.networking.PacketHandler;
import pelbelia.mahoutsukai.networking.SettingsMahouPacket;
import pelbelia.mahoutsukai.potion.FearPotion;
import pelbelia.mahoutsukai.potion.FlungPotion;
import pelbelia.mahoutsukai.potion.ForesightPotion;
import pelbelia.mahoutsukai.potion.ImmunityExchangePotion;
import pelbelia.mahoutsukai.potion.InsightEyesPotion;
import pelbelia.mahoutsukai.potion.WallStickPotion;
import pelbelia.mahoutsukai.util.Utils;

/**
 * Hands the game's events to the effect code that acts on them, and counts server ticks.
 */
public class ServerHandler {
    /** Server ticks since start; the focused Emrys beam hits on every 20th. */
    public static long tickCounter = 0;

    /**
     * Call once. Each call adds every listener again, so a second call would count each tick twice
     * and run every effect twice.
     */
    public static void register() {
        // Counts after each server tick; a long will not wrap in practice.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> tickCounter++);
        // Fires for every entity; only living ones are passed on to the effects.
        NeoForge.EVENT_BUS.addListener(EntityTickEvent.Pre.class, ServerHandler::livingTick);
        NeoForge.EVENT_BUS.addListener(LivingChangeTargetEvent.class, ServerHandler::changeTarget);
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, ServerHandler::playerTick);
        NeoForge.EVENT_BUS.addListener(BlockEvent.EntityPlaceEvent.class, ForesightPotion::butterflyPlaceBlock);
        NeoForge.EVENT_BUS.addListener(BreakBlockEvent.class, ForesightPotion::butterflyBreakBlock);
        NeoForge.EVENT_BUS.addListener(LivingIncomingDamageEvent.class, ImmunityExchangePotion::immunityExchangeLivingHurt);
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.EntityInteract.class, WilliamEntity::williamRightClick);
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, ServerHandler::sendSettingsAndMahou);
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerRespawnEvent.class, ServerHandler::sendSettingsAndMahou);
        NeoForge.EVENT_BUS.addListener(PlayerEvent.Clone.class, ServerHandler::playerClone);
    }

    /** A joining or respawned player's client gets his spell settings and his mahou. */
    private static void sendSettingsAndMahou(PlayerEvent event) {
        // Login and respawn events fire on the server, so the player here is a ServerPlayer.
        ServerPlayer player = (ServerPlayer) event.getEntity();
        // The settings go out first, then the mahou.
        PacketHandler.sendTo(player, new SettingsMahouPacket(player.getData(DataAttachments.SETTINGS_ATTACHMENTS).save()));
        PlayerManaManager.updateClientMahou(player, Utils.getPlayerMahou(player));
    }

    /** The player made anew on respawn keeps the mahou and spell settings of the one he replaces. */
    private static void playerClone(PlayerEvent.Clone event) {
        // Copies from the original into the new player, never the other way.
        Utils.getPlayerMahou(event.getEntity()).copyMahou(Utils.getPlayerMahou(event.getOriginal()));
        event.getEntity().setData(DataAttachments.SETTINGS_ATTACHMENTS, event.getOriginal().getData(DataAttachments.SETTINGS_ATTACHMENTS));
    }

    private static void livingTick(EntityTickEvent.Pre event) {
        if (event.getEntity() instanceof LivingEntity living) {
            FearPotion.fearLivingUpdate(living);
            FlungPotion.flungLivingTick(living);
            WallStickPotion.wallStickLivingTick(living);
        }
    }

    /**
     * A frightened mob may not take a new target. Dropping its target (a null one) must go
     * through, as fear itself clears the target that way.
     */
    private static void changeTarget(LivingChangeTargetEvent event) {
        // The fear check runs for every change, null targets included; only the cancel depends on
        // the target being non-null.
        if (FearPotion.fearLivingSetAttack(event.getEntity(), event.getNewAboutToBeSetTarget())
                && event.getNewAboutToBeSetTarget() != null) {
            event.setCanceled(true);
        }
    }

    /** Fear and insight are server state, so the client's own player tick is left out. */
    private static void playerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (!player.level().isClientSide()) {
            FearPotion.fearPlayerTick(player);
            InsightEyesPotion.insightEyesPlayerTick(player);
        }
    }
}
