// Stand-in for Minecraft's Gui (the in-game HUD): not the game's class; only what this mod uses.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** The HUD: its layers, drawn in order each frame. */
public class Gui {
    public final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        layers.values().forEach(layer -> layer.render(graphics, deltaTracker));
    }

    /** The effect's icon in the GUI atlas: mob_effect/<its id's path>. */
    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        // An unregistered effect fails here; the game's Gui falls back to the missing-texture
        // sprite.
        Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(effect.value());
        return Identifier.fromNamespaceAndPath(id.getNamespace(), "mob_effect/" + id.getPath());
    }
}
