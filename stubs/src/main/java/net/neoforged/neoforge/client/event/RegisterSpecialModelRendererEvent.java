// Stand-in for NeoForge's RegisterSpecialModelRendererEvent: not NeoForge's class; only what this mod uses.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

/** Fired on the mod bus: each id becomes a "type" an item definition's special model may name. */
public class RegisterSpecialModelRendererEvent extends Event {
    private final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked>> types;

    public RegisterSpecialModelRendererEvent(Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked>> types) {
        this.types = types;
    }

    public void register(Identifier id, MapCodec<? extends SpecialModelRenderer.Unbaked> codec) {
        types.put(id, codec);
    }
}
