package pelbelia.mahoutsukai.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;

import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.render.pose.ModPoses;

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

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(RegisterClientExtensionsEvent.class, ClientHandler::registerClientExtensions);
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> clientTickCounter++);
    }

    /**
     * Holding the nobu gun takes the rifle pose, holding Clarent the Clarent pose.
     */
    private static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        event.registerItem(armPose(ModPoses.MAHOUTSUKAI_ARMPOSE_PROXY), ModItems.nobu.get());
        event.registerItem(armPose(ModPoses.MAHOUTSUKAI_CLARENT_ARMPOSE_PROXY), ModItems.clarent.get());
    }

    private static IClientItemExtensions armPose(EnumProxy<HumanoidModel.ArmPose> pose) {
        return new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                return pose.getValue();
            }
        };
    }
}
