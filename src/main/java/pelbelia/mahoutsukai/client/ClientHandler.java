package pelbelia.mahoutsukai.client;

import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel;
import net.neoforged.neoforge.common.NeoForge;

import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.render.RenderBaseItem;
import pelbelia.mahoutsukai.render.item.ProximityProjectionKeysRenderer;
import pelbelia.mahoutsukai.render.item.ReplicaRenderer;
import pelbelia.mahoutsukai.render.item.RhongomyniadRenderer;
import pelbelia.mahoutsukai.render.item.TreasuryProjectionGauntletRenderer;
import pelbelia.mahoutsukai.render.item.WeaponProjectileBowRenderer;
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
        modEventBus.addListener(ModelEvent.RegisterStandalone.class, event -> RenderBaseItem.MODELS.forEach(
                pair -> event.register(pair.key, SimpleUnbakedStandaloneModel.quadCollection(pair.model))));
        modEventBus.addListener(RegisterSpecialModelRendererEvent.class, ClientHandler::registerItemRenderers);
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> clientTickCounter++);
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
        event.register(Identifier.fromNamespaceAndPath("mahoutsukai", name), new ItemRendererType(renderer).codec);
    }

    /**
     * A renderer type without settings: its codec reads nothing, and baking makes the renderer.
     */
    private static final class ItemRendererType implements SpecialModelRenderer.Unbaked {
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

    private static IClientItemExtensions armPose(EnumProxy<HumanoidModel.ArmPose> pose) {
        return new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                return pose.getValue();
            }
        };
    }
}
