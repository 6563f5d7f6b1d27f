// Stand-in for NeoForge's mod loader: not the loader's code; it does only the loader's part this mod needs.
package net.neoforged.fml;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Constructs the @Mod class with its own mod bus, then fires the mod-bus events in the loader's order. */
public class ModLoader {
    private static IEventBus modBus;

    /** Loads the mod once per run; later calls do nothing. */
    public static synchronized void load(Class<?> modClass) {
        if (modBus != null) {
            return;
        }
        modBus = new IEventBus();
        String modId = modClass.getAnnotation(Mod.class).value();
        try {
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + modId, e);
        }
        // NeoForge's own registries join the list when their class loads.
        NeoForgeRegistries.ATTACHMENT_TYPES.key();
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES.values()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        modBus.post(new FMLCommonSetupEvent());
        // Client events are posted whatever FMLEnvironment.dist says; NeoForge posts them only on
        // the client.
        modBus.post(new RegisterRenderPipelinesEvent());
        modBus.post(new RegisterClientExtensionsEvent());
        ModelManager models = Minecraft.getInstance().getModelManager();
        modBus.post(new ModelEvent.RegisterStandalone(models.standaloneModels));
        modBus.post(new RegisterSpecialModelRendererEvent(models.specialRendererTypes));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().keyMappings));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterGuiLayersEvent(Minecraft.getInstance().gui.layers));
    }

    /** A data run: the mods add their providers to the gather event, then each provider writes its files under output. */
    public static void runData(Path output) {
        // Always the client variant here; NeoForge posts GatherDataEvent.Server for a server data
        // run.
        GatherDataEvent event = modBus.post(new GatherDataEvent.Client(new PackOutput(output)));
        for (DataProvider provider : event.getProviders()) {
            provider.run().join();
        }
    }

    public static IEventBus getModBus() {
        return modBus;
    }
}
