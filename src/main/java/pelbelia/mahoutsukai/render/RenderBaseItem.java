package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;

import org.jspecify.annotations.Nullable;

/**
 * The standalone models the item renderers draw, and drawing one.
 */
public class RenderBaseItem {
    /**
     * A model file under assets/mahoutsukai/models/ and the key its baked faces are fetched under.
     */
    public static class ModelKeyPair {
        public final Identifier model;
        public final StandaloneModelKey<QuadCollection> key;

        ModelKeyPair(String path) {
            this.model = Identifier.fromNamespaceAndPath("mahoutsukai", path);
            // The key is named by the model's full id, so "item/red_key" gives
            // "mahoutsukai:item/red_key".
            this.key = new StandaloneModelKey<>(model::toString);
        }
    }

    public static final ModelKeyPair redkeymodel = new ModelKeyPair("item/red_key");
    public static final ModelKeyPair replica = new ModelKeyPair("item/replica_shield");
    public static final ModelKeyPair rhongomyniad = new ModelKeyPair("item/rhongomyniad_lance");
    public static final ModelKeyPair treasuryGauntlet = new ModelKeyPair("item/treasury_gauntlet");
    public static final ModelKeyPair standby = new ModelKeyPair("item/weapon_bow_standby");
    /** Every model above, registered with the loader as standalone models. */
    public static final List<ModelKeyPair> MODELS = List.of(redkeymodel, replica, rhongomyniad, treasuryGauntlet, standby);

    /**
     * Submits the model's faces at the current pose. The callers hand no light on, so it is drawn
     * full-bright; a null type takes the item sheet, translucent or cut out. A model that was not
     * baked draws nothing.
     */
    public static void render(@Nullable QuadCollection model, PoseStack matrix, SubmitNodeCollector collector, @Nullable RenderType type, boolean translucent) {
        if (model == null) {
            return;
        }
        // A type given by the caller always wins; translucent only chooses between the two sheets
        // when type is null.
        RenderType drawn = type != null ? type : translucent ? Sheets.translucentItemSheet() : Sheets.cutoutBlockSheet();
        // The empty tint array tints no layer, so the faces keep their texture colours; display
        // context NONE and no foil add no item transform or glint.
        collector.submitItem(matrix, ItemDisplayContext.NONE, 0xF000F0, OverlayTexture.NO_OVERLAY, 0, new int[0], model.getAll(),
                drawn, ItemStackRenderState.FoilType.NONE);
    }
}
