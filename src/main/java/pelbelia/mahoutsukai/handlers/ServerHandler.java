package pelbelia.mahoutsukai.handlers;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import pelbelia.mahoutsukai.entity.mahoujin.WilliamEntity;
import pelbelia.mahoutsukai.potion.FearPotion;
import pelbelia.mahoutsukai.potion.FlungPotion;
import pelbelia.mahoutsukai.potion.ForesightPotion;
import pelbelia.mahoutsukai.potion.ImmunityExchangePotion;
import pelbelia.mahoutsukai.potion.InsightEyesPotion;

/**
 * Hands the game's events to the effect code that acts on them, and counts server ticks.
 */
public class ServerHandler {
    /** Server ticks since start; the focused Emrys beam hits on every 20th. */
    public static long tickCounter = 0;

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> tickCounter++);
        NeoForge.EVENT_BUS.addListener(EntityTickEvent.Pre.class, ServerHandler::livingTick);
        NeoForge.EVENT_BUS.addListener(LivingChangeTargetEvent.class, ServerHandler::changeTarget);
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, ServerHandler::playerTick);
        NeoForge.EVENT_BUS.addListener(BlockEvent.EntityPlaceEvent.class, ForesightPotion::butterflyPlaceBlock);
        NeoForge.EVENT_BUS.addListener(BreakBlockEvent.class, ForesightPotion::butterflyBreakBlock);
        NeoForge.EVENT_BUS.addListener(LivingIncomingDamageEvent.class, ImmunityExchangePotion::immunityExchangeLivingHurt);
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.EntityInteract.class, WilliamEntity::williamRightClick);
    }

    private static void livingTick(EntityTickEvent.Pre event) {
        if (event.getEntity() instanceof LivingEntity living) {
            FearPotion.fearLivingUpdate(living);
            FlungPotion.flungLivingTick(living);
        }
    }

    /**
     * A frightened mob may not take a new target. Dropping its target (a null one) must go
     * through, as fear itself clears the target that way.
     */
    private static void changeTarget(LivingChangeTargetEvent event) {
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
