/*
 * Boots the mod: the loader builds this class with the mod event bus, and the constructor hands
 * each deferred register to that bus, then subscribes the lifecycle, data, network and client
 * listeners that do the rest. The static logger, jousting integration and proxy exist from class
 * load on and are shared by the whole mod. Listeners fire later, in the loader's own order, so the
 * constructor only wires things up and reads nothing from a registry.
 */
package pelbelia.mahoutsukai;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import pelbelia.mahoutsukai.advancements.ModTriggers;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.block.spells.MahoujinRecipeRegistrar;
import pelbelia.mahoutsukai.client.ClientHandler;
import pelbelia.mahoutsukai.containers.ModContainers;
import pelbelia.mahoutsukai.creativetabs.ModTabs;
import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.handlers.ServerHandler;
import pelbelia.mahoutsukai.integration.JoustingIntegration;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.networking.MahouPackets;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.gui.ModScreens;
import pelbelia.mahoutsukai.render.shader.ModShaders;
import pelbelia.mahoutsukai.sounds.ModSounds;
import pelbelia.mahoutsukai.tile.ModTileEntities;

/**
 * The class the loader constructs. It registers the mod's registries on the mod bus and
 * subscribes the mod's handlers.
 */
@Mod("mahoutsukai")
public class MahouTsukaiMod {
    public static final Logger logger = LoggerFactory.getLogger("mahoutsukai");
    public static final JoustingIntegration jousting = new JoustingIntegration();
    public static final Proxy proxy = new Proxy();

    /** Answers that depend on the side the code runs on. */
    public static class Proxy {
        /** Whether this mod runs on this side, so its own sounds may be sent from here; the code asking is the mod's. */
        public boolean isMahouTsukai() {
            // Fixed at true, so every caller on either side gets the same answer.
            return true;
        }
    }

    public MahouTsukaiMod(IEventBus modEventBus, ModContainer container) {
        // A register must be attached here, in the constructor, so its entries are created when
        // the bus fires that registry's event; a register left off the bus never adds its entries.
        DataAttachments.ATTACHMENT_TYPES.register(modEventBus);
        DataComponents.DATA_COMPONENTS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        // Two separate item registers, the block items' and the plain items', both feed the one
        // item registry, so their ids share the mahoutsukai namespace and must not clash.
        ModBlocks.ITEMS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModTileEntities.TILE_ENTITIES.register(modEventBus);
        ModContainers.CONTAINERS.register(modEventBus);
        ModTabs.TABS.register(modEventBus);
        MahouRecipes.RECIPE_SERIALIZERS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModEntities.DATA_SERIALIZERS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);
        ModTriggers.TRIGGERS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        modEventBus.addListener(EntityAttributeCreationEvent.class, ModEntities::registerAttributes);
        modEventBus.addListener(RegisterSpawnPlacementsEvent.class, ModEntities::registerSpawnPlacements);
        // The recipe table calls get on block and item holders, so it is built at common setup,
        // after registration has finished, and not here.
        modEventBus.addListener(FMLCommonSetupEvent.class, event -> MahoujinRecipeRegistrar.init());
        // registerTabs adds to whatever tab it is given, so only the mod's own tab is passed on.
        modEventBus.addListener(BuildCreativeModeTabContentsEvent.class, event -> {
            if (event.getTab() == ModTabs.MAHOU_TAB.get()) {
                ModTabs.registerTabs(event);
            }
        });
        // Recipe files come from MahouRecipes.Runner, added as a provider when a client data run
        // gathers them.
        modEventBus.addListener(GatherDataEvent.Client.class, event -> event.createProvider(MahouRecipes.Runner::new));
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, MahouPackets::register);
        // Registered whatever the side, unlike the block below.
        ServerHandler.register();
        // Everything in this branch touches client-only classes (screens, shaders, key mappings,
        // client handlers), so a dedicated server never runs it.
        if (FMLEnvironment.dist.isClient()) {
            modEventBus.addListener(RegisterRenderPipelinesEvent.class, ModShaders::registerShaders);
            ClientHandler.register(modEventBus);
            modEventBus.addListener(RegisterKeyMappingsEvent.class, Keybinds::register);
            modEventBus.addListener(RegisterMenuScreensEvent.class, ModScreens::register);
        }
    }
}

