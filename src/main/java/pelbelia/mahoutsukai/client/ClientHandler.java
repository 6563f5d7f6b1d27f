/*
 * Runs the mod's client side: register puts listeners on the mod bus (renderers, models, item
 * extensions, GUI layers) and on the game bus (per-frame drawing, per-tick input, fog, level
 * unload). Each client tick advances clientTickCounter, updates overlay state, turns key presses
 * into packets to the server, and every twentieth tick asks the server for lake blocks near the
 * camera. The static input fields carry state from one tick to the next: press and release edges
 * need last tick's key state, and the jump charge grows across ticks until the key is let go.
 */
package pelbelia.mahoutsukai.client;

import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.event.RenderBlockScreenEffectEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import pelbelia.mahoutsukai.Keybinds;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.ExcaliburSmiteEntity;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.entity.fae.FaeEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GandrEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GateChainEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GunBeamProjectileEntity;
import pelbelia.mahoutsukai.entity.mahoujin.LightningEntity;
import pelbelia.mahoutsukai.entity.mahoujin.WilliamEntity;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.networking.AuthorityAttackPacket;
import pelbelia.mahoutsukai.networking.AuthorityJumpPacket;
import pelbelia.mahoutsukai.networking.AuthorityStickPacket;
import pelbelia.mahoutsukai.networking.ButterflyHitPacket;
import pelbelia.mahoutsukai.networking.ChunkMahouRequestPacket;
import pelbelia.mahoutsukai.networking.KeyPressPacket;
import pelbelia.mahoutsukai.networking.MysticCodeSwitchPacket;
import pelbelia.mahoutsukai.networking.PacketHandler;
import pelbelia.mahoutsukai.networking.SelectiveDisplacementPacket;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.potion.WallStickPotion;
import pelbelia.mahoutsukai.render.RenderBaseItem;
import pelbelia.mahoutsukai.render.entity.RenderButterfly;
import pelbelia.mahoutsukai.render.entity.RenderExcaliburSmiteEntity;
import pelbelia.mahoutsukai.render.entity.RenderFaeEntity;
import pelbelia.mahoutsukai.render.entity.RenderGandrEntity;
import pelbelia.mahoutsukai.render.entity.RenderGateChainEntity;
import pelbelia.mahoutsukai.render.entity.RenderGateWeaponProjectile;
import pelbelia.mahoutsukai.render.entity.RenderGunBeamProjectile;
import pelbelia.mahoutsukai.render.entity.RenderLightningEntity;
import pelbelia.mahoutsukai.render.entity.RenderWilliamEntity;
import pelbelia.mahoutsukai.render.entity.familiar.RenderFamiliarEntity;
import pelbelia.mahoutsukai.render.gui.MahoujinProjectorScreen;
import pelbelia.mahoutsukai.render.gui.PlayerSettingsGUI;
import pelbelia.mahoutsukai.render.item.ProximityProjectionKeysRenderer;
import pelbelia.mahoutsukai.render.item.ReplicaRenderer;
import pelbelia.mahoutsukai.render.item.RhongomyniadRenderer;
import pelbelia.mahoutsukai.render.item.TreasuryProjectionGauntletRenderer;
import pelbelia.mahoutsukai.render.item.WeaponProjectileBowRenderer;
import pelbelia.mahoutsukai.render.overlay.RenderInsightOverlay;
import pelbelia.mahoutsukai.render.overlay.RenderInterestingBlock;
import pelbelia.mahoutsukai.render.overlay.RenderLeyLines;
import pelbelia.mahoutsukai.render.overlay.RenderPowerConsolidation;
import pelbelia.mahoutsukai.render.overlay.RenderRevertedOverlay;
import pelbelia.mahoutsukai.render.pose.ModPoses;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

/**
 * Client state and client event handling.
 */
public class ClientHandler {
    /**
     * While set, the chunk mesher sees every non-air block as sculk (MixinRenderChunkRegion).
     */
    public static boolean tint = false;
    /**
     * Client ticks since start; renderers use it as an animation clock.
     */
    public static long clientTickCounter = 0;
    /** Client ticks between two requests for the murky-lake blocks around the camera. */
    private static final int LAKE_REQUEST_INTERVAL = 20;
    /** Client ticks the jump key has been held, and whether the attack and sneak keys were down last tick. */
    private static long jumpHeld = 0;
    private static boolean attackWasDown = false;
    private static boolean sneakWasDown = false;

    /**
     * Called once from the mod constructor, only on the client; registration events go on the mod
     * bus, while render, tick, fog and level events are game events and go on NeoForge.EVENT_BUS.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(RegisterClientExtensionsEvent.class, ClientHandler::registerClientExtensions);
        // Each key and model pair RenderBaseItem collects is registered as a standalone model, so
        // it is baked and can be fetched by its key.
        modEventBus.addListener(ModelEvent.RegisterStandalone.class, event -> RenderBaseItem.MODELS.forEach(
                pair -> event.register(pair.key, SimpleUnbakedStandaloneModel.quadCollection(pair.model))));
        modEventBus.addListener(RegisterSpecialModelRendererEvent.class, ClientHandler::registerItemRenderers);
        modEventBus.addListener(EntityRenderersEvent.RegisterRenderers.class, ClientHandler::registerEntityRenderers);
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.AfterEntities.class, ClientHandler::renderLevel);
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> {
            // Both overlays are added above all other GUI layers, in the order they are registered
            // here.
            event.registerAboveAll(Identifier.fromNamespaceAndPath("mahoutsukai", "insight"), (graphics, delta) -> RenderInsightOverlay.insightOverlay(graphics));
            event.registerAboveAll(Identifier.fromNamespaceAndPath("mahoutsukai", "reverted"), (graphics, delta) -> RenderRevertedOverlay.revertedOverlay(graphics));
        });
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, ClientHandler::clientTick);
        // Clears the familiar's interesting blocks whenever a level unloads, so markers from one
        // world or dimension do not show in the next.
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> RenderInterestingBlock.clearInterestingBlocks());
        // The power-consolidation fog hooks run only while a camera entity exists.
        NeoForge.EVENT_BUS.addListener(ViewportEvent.ComputeFogColor.class, event -> {
            if (Minecraft.getInstance().getCameraEntity() != null) {
                RenderPowerConsolidation.powerConsolidationFogColor(event);
            }
        });
        NeoForge.EVENT_BUS.addListener(ViewportEvent.RenderFog.class, event -> {
            if (Minecraft.getInstance().getCameraEntity() != null) {
                RenderPowerConsolidation.powerConsolidationRenderFog(event);
                RenderPowerConsolidation.powerConsolidationFogDensity(event);
            }
        });
        // Cancelling the event stops the game drawing its own in-block screen overlay, so when the
        // power-consolidation overlay reports that it handled the view, only that one shows.
        NeoForge.EVENT_BUS.addListener(RenderBlockScreenEffectEvent.class, event -> {
            if (RenderPowerConsolidation.powerConsolidationBlockOverlay(event)) {
                event.setCanceled(true);
            }
        });
    }

    /**
     * Renderers for the ten custom entity types; several of these classes are also called through
     * their static methods by renderLevel.
     */
    private static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.BUTTERFLY.get(), RenderButterfly::new);
        event.registerEntityRenderer(ModEntities.GUN_BEAM.get(), RenderGunBeamProjectile::new);
        event.registerEntityRenderer(ModEntities.GATE_WEAPON.get(), RenderGateWeaponProjectile::new);
        event.registerEntityRenderer(ModEntities.GATE_CHAIN.get(), RenderGateChainEntity::new);
        event.registerEntityRenderer(ModEntities.EXCALIBUR_SMITE.get(), RenderExcaliburSmiteEntity::new);
        event.registerEntityRenderer(ModEntities.GANDR.get(), RenderGandrEntity::new);
        event.registerEntityRenderer(ModEntities.FAMILIAR.get(), RenderFamiliarEntity::new);
        event.registerEntityRenderer(ModEntities.FAE.get(), RenderFaeEntity::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING.get(), RenderLightningEntity::new);
        event.registerEntityRenderer(ModEntities.WILLIAM.get(), RenderWilliamEntity::new);
    }

    /**
     * The entities whose renderers draw only through their static methods, drawn once the level's
     * entities are: each seen one at its place relative to the camera, the gun beams' layers
     * flushed together at the end; then the familiar's interesting blocks and the ley lines the
     * camera entity sees.
     */
    private static void renderLevel(RenderLevelStageEvent.AfterEntities event) {
        Minecraft minecraft = Minecraft.getInstance();
        Camera camera = minecraft.gameRenderer.getMainCamera();
        // The fraction of the tick that has passed, used to interpolate each entity between last
        // tick's and this tick's position so motion is smooth between ticks.
        float partialTick = camera.getPartialTickTime();
        PoseStack matrix = event.getPoseStack();
        boolean beams = false;
        for (Entity entity : minecraft.level.getAllEntities()) {
            if (!event.getFrustum().isVisible(entity.getBoundingBox())) {
                continue;
            }
            // The interpolated position minus the camera position gives coordinates relative to
            // the camera, which is what the renderers receive; an entity with xo 10 and x 12 at
            // partial tick 0.5, with the camera at x 8, gets x = 11 - 8 = 3.
            double x = Mth.lerp(partialTick, entity.xo, entity.getX()) - camera.position().x;
            double y = Mth.lerp(partialTick, entity.yo, entity.getY()) - camera.position().y;
            double z = Mth.lerp(partialTick, entity.zo, entity.getZ()) - camera.position().z;
            // A pattern-matching switch on the entity's class; a type not listed falls to the
            // empty default and is not drawn here.
            switch (entity) {
                case GunBeamProjectileEntity beam -> {
                    RenderGunBeamProjectile.renderGunBeam(beam, x, y, z, matrix, partialTick);
                    // Beam draws are batched; the flag makes the batch end once, after the loop,
                    // and only if a beam was drawn.
                    beams = true;
                }
                case GateChainEntity chain -> RenderGateChainEntity.renderCircle(chain, x, y, z, matrix, partialTick);
                case ExcaliburSmiteEntity smite -> RenderExcaliburSmiteEntity.renderExcaliburSmite(smite, x, y, z, 0f, matrix, partialTick);
                case GandrEntity gandr -> RenderGandrEntity.renderGandr(gandr, x, y, z, matrix, partialTick);
                case LightningEntity lightning -> RenderLightningEntity.renderLightning(lightning, x, y, z, matrix, partialTick);
                case WilliamEntity william -> RenderWilliamEntity.renderWilliam(william, x, y, z, matrix, partialTick);
                case FaeEntity fae -> {
                    // The fae's draw leaves its translations on the stack.
                    matrix.pushPose();
                    RenderFaeEntity.render(fae, x, y, z, matrix, partialTick);
                    matrix.popPose();
                }
                default -> {
                }
            }
        }
        if (beams) {
            RenderGunBeamProjectile.endGunBeamBatch(minecraft.renderBuffers().bufferSource());
        }
        // The interesting-block overlay draws every frame; ley lines need the camera entity and
        // are skipped without one.
        RenderInterestingBlock.interestingBlockOverlay(matrix, partialTick);
        if (minecraft.getCameraEntity() != null) {
            RenderLeyLines.leyRender(minecraft.getCameraEntity(), matrix, partialTick);
        }
    }

    /** Using the projector block on the client shows its screen. */
    public static void openProjectorScreen(Level level, BlockPos pos) {
        // Replaces any open screen; the projector block calls this only on the client side.
        Minecraft.getInstance().setScreen(new MahoujinProjectorScreen(level, pos));
    }

    private static void clientTick(ClientTickEvent.Post event) {
        // The counter advances before the player check, so the clock and the overlay timers keep
        // running when there is no player; input handling below needs a player and stops there.
        clientTickCounter++;
        RenderInsightOverlay.insightCounters();
        RenderInterestingBlock.updateInterestingBlocks();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }
        keys(minecraft);
        gameKeys(minecraft.player, minecraft.options);
        // With an interval of 20 the request runs on ticks 20, 40, 60 and so on, about once a
        // second at the normal 20 ticks per second.
        if (clientTickCounter % LAKE_REQUEST_INTERVAL == 0 && minecraft.getCameraEntity() != null) {
            requestLakes(minecraft.getCameraEntity());
        }
    }

    /**
     * What each key press does: settingsGUI opens the settings menu, changeMysticCode selects the
     * held code's next slot, selectiveDisplacement displaces the player beside the block he looks
     * at. The other keys are only told to the server, by their place among Keybinds' fields.
     */
    private static void keys(Minecraft minecraft) {
        // Each while loop drains every click queued since the last tick, so two quick presses give
        // two actions.
        while (Keybinds.settingsGUI.consumeClick()) {
            minecraft.setScreen(new PlayerSettingsGUI(minecraft.level, minecraft.player.getUUID()));
        }
        while (Keybinds.changeMysticCode.consumeClick()) {
            PacketHandler.sendToServer(new MysticCodeSwitchPacket());
        }
        while (Keybinds.selectiveDisplacement.consumeClick()) {
            // The position sent is the neighbour on the face looked at: hitting the top of a block
            // at y 64 sends the position at y 65; a result that is not a block hit sends nothing.
            if (Utils.rayTraceEyes(minecraft.player, MTConfig.GLOBAL_LOOK_RANGE) instanceof BlockHitResult hit) {
                PacketHandler.sendToServer(new SelectiveDisplacementPacket(hit.getBlockPos().relative(hit.getDirection())));
            }
        }
        // The array index is the key number sent in KeyPressPacket, so reordering this array
        // changes the numbers the server receives: 0 is drawMahoujin, 4 gunUp, 5 gunDown, 6
        // fireNobu.
        KeyMapping[] fields = {Keybinds.drawMahoujin, Keybinds.changeMysticCode, Keybinds.settingsGUI, Keybinds.selectiveDisplacement,
                Keybinds.gunUp, Keybinds.gunDown, Keybinds.fireNobu};
        // Indices 1 to 3 are left out because their clicks were already consumed above and handled
        // here.
        for (int key : new int[]{0, 4, 5, 6}) {
            while (fields[key].consumeClick()) {
                PacketHandler.sendToServer(new KeyPressPacket(key));
            }
        }
    }

    /**
     * The game's attack, jump and sneak keys under the player's effects. With Foresight an attack
     * makes a butterfly. With Borrowed Authority an attack hits the living entity the look finds
     * before any block, letting the jump key go jumps along the look as hard as it was held long,
     * and the sneak key clings to a wall beside until it is let go.
     */
    private static void gameKeys(LocalPlayer player, Options options) {
        boolean authority = EffectUtil.hasBuff(player, ModEffects.BORROWED_AUTHORITY);
        // Acts on the press edge only: attackWasDown holds last tick's state, so holding the
        // button fires once and not on every tick.
        if (options.keyAttack.isDown() && !attackWasDown) {
            if (EffectUtil.hasBuff(player, ModEffects.FORESIGHT)) {
                PacketHandler.sendToServer(new ButterflyHitPacket());
            }
            // Without Borrowed Authority no target is searched; with it, the living entity nearest
            // the cursor within the global look range, never the player, is chosen.
            Entity target = authority ? Utils.selectEntityNearCursor(player, MTConfig.GLOBAL_LOOK_RANGE, player.level(),
                    e -> e instanceof LivingEntity && e != player, false) : null;
            // The attack is dropped when a block hit lies closer than the target, comparing
            // squared distances: a block 3 away (9) in front of a mob 5 away (25) stops it; with
            // no block hit the attack is sent.
            if (target != null && !(Utils.rayTraceEyes(player, MTConfig.GLOBAL_LOOK_RANGE) instanceof BlockHitResult hit
                    && player.position().distanceToSqr(EffectUtil.fromBlockPos(hit.getBlockPos())) < player.distanceToSqr(target))) {
                PacketHandler.sendToServer(new AuthorityAttackPacket(target));
            }
        }
        attackWasDown = options.keyAttack.isDown();
        if (options.keyJump.isDown()) {
            // Counts the ticks the key is held; held for 15 ticks, the release tick sends 15 as
            // the jump's strength.
            jumpHeld++;
        } else if (jumpHeld > 0) {
            if (authority) {
                Vec3 look = player.getViewVector(1f);
                PacketHandler.sendToServer(new AuthorityJumpPacket(look.x, look.y, look.z, jumpHeld));
            }
            // Reset even without Borrowed Authority, so a charge built before the effect never
            // carries into a later jump.
            jumpHeld = 0;
        }
        boolean sneak = options.keyShift.isDown();
        // Sticking starts on the sneak press edge only if the player is on a wall or the ground;
        // while the effect lasts, a release always sends an unstick, whether or not sticking
        // started.
        if (authority && sneak && !sneakWasDown && WallStickPotion.onWallOrGround(player)) {
            PacketHandler.sendToServer(new AuthorityStickPacket(true));
        } else if (authority && !sneak && sneakWasDown) {
            PacketHandler.sendToServer(new AuthorityStickPacket(false));
        }
        // Updated every tick, with or without the effect, so the next press is still seen as an
        // edge.
        sneakWasDown = sneak;
    }

    /** The server answers each request with the chunk's lake blocks, which the murky fog is measured from. */
    private static void requestLakes(Entity camera) {
        // The fog radius is cut to whole blocks, and shifting by 4 turns block coordinates into
        // chunk coordinates, rounding down for negatives too: camera x 100 with r 24 spans blocks
        // 76 to 124, so chunks 4 to 7, and the same in z gives 16 requests.
        int r = (int) MTConfig.POWER_CONSOLIDATION_FOG_RADIUS;
        BlockPos pos = camera.blockPosition();
        for (int x = (pos.getX() - r) >> 4; x <= (pos.getX() + r) >> 4; x++) {
            for (int z = (pos.getZ() - r) >> 4; z <= (pos.getZ() + r) >> 4; z++) {
                PacketHandler.sendToServer(new ChunkMahouRequestPacket(x, z));
            }
        }
    }

    /**
     * The special model types the five items' client definitions (assets/mahoutsukai/items/) name.
     */
    private static void registerItemRenderers(RegisterSpecialModelRendererEvent event) {
        itemRenderer(event, "proximity_projection_keys", ProximityProjectionKeysRenderer::new);
        itemRenderer(event, "replica", ReplicaRenderer::new);
        itemRenderer(event, "rhongomyniad", RhongomyniadRenderer::new);
        itemRenderer(event, "treasury_projection_gauntlet", TreasuryProjectionGauntletRenderer::new);
        itemRenderer(event, "weapon_projectile_bow", WeaponProjectileBowRenderer::new);
    }

    private static void itemRenderer(RegisterSpecialModelRendererEvent event, String name, Supplier<SpecialModelRenderer<?>> renderer) {
        // Each name becomes the id mahoutsukai:name under which the item definitions refer to it,
        // and each gets its own ItemRendererType.
        event.register(Identifier.fromNamespaceAndPath("mahoutsukai", name), new ItemRendererType(renderer).codec);
    }

    /**
     * A renderer type without settings: its codec reads nothing, and baking makes the renderer.
     */
    private static final class ItemRendererType implements SpecialModelRenderer.Unbaked {
        /**
         * A unit codec decodes every definition to this same instance, so baking always reaches
         * this instance's supplier.
         */
        private final MapCodec<ItemRendererType> codec = MapCodec.unit(() -> this);
        private final Supplier<SpecialModelRenderer<?>> renderer;

        private ItemRendererType(Supplier<SpecialModelRenderer<?>> renderer) {
            this.renderer = renderer;
        }

        @Override
        public MapCodec<ItemRendererType> type() {
            return codec;
        }

        @Override
        public SpecialModelRenderer<?> bake(SpecialModelRenderer.BakingContext context) {
            // A new renderer each time a model is baked.
            return renderer.get();
        }
    }

    /**
     * Holding the nobu gun takes the rifle pose, holding Clarent the Clarent pose.
     */
    private static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        event.registerItem(armPose(ModPoses.MAHOUTSUKAI_ARMPOSE_PROXY), ModItems.nobu.get());
        event.registerItem(armPose(ModPoses.MAHOUTSUKAI_CLARENT_ARMPOSE_PROXY), ModItems.clarent.get());
    }

    /**
     * The proxy's value is read on each getArmPose call, not when the extension is built, and the
     * same pose is returned for every entity, hand and stack.
     */
    private static IClientItemExtensions armPose(EnumProxy<HumanoidModel.ArmPose> pose) {
        return new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                return pose.getValue();
            }
        };
    }
}
