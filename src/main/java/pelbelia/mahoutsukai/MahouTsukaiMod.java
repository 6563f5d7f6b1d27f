package pelbelia.mahoutsukai;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;

import pelbelia.mahoutsukai.client.ClientHandler;
import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.render.shader.ModShaders;

/**
 * The class the loader constructs. It registers the mod's registries on the mod bus and
 * subscribes the mod's handlers.
 */
@Mod("mahoutsukai")
public class MahouTsukaiMod {
    public static final Logger logger = LoggerFactory.getLogger("mahoutsukai");

    public MahouTsukaiMod(IEventBus modEventBus, ModContainer container) {
        DataAttachments.ATTACHMENT_TYPES.register(modEventBus);
        DataComponents.DATA_COMPONENTS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        if (FMLEnvironment.dist.isClient()) {
            modEventBus.addListener(RegisterRenderPipelinesEvent.class, ModShaders::registerShaders);
            ClientHandler.register(modEventBus);
        }
    }
}
