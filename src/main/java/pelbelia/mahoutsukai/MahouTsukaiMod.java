package pelbelia.mahoutsukai;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import pelbelia.mahoutsukai.advancements.ModTriggers;
import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.handlers.ServerHandler;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.potion.ModEffects;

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
        ModEntities.ENTITIES.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);
        ModTriggers.TRIGGERS.register(modEventBus);
        ServerHandler.register();
    }
}
