// Stand-in for NeoForge's SimpleUnbakedStandaloneModel: not NeoForge's class; it bakes a block-model file's elements into quads.
package net.neoforged.neoforge.client.model.standalone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.joml.Vector3f;

import host.ModFiles;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

public final class SimpleUnbakedStandaloneModel {
    private SimpleUnbakedStandaloneModel() {
    }

    /**
     * The faces of the model at assets/ns/models/path.json: each element is a box from/to in
     * sixteenths of a block, each face it lists one quad with the texture its "#name" points at.
     */
    public static UnbakedStandaloneModel<QuadCollection> quadCollection(Identifier model) {
        // Reads only this file's elements, their from/to corners and each face's texture; unlike
        // NeoForge, which bakes through the game's model baker, this stub ignores parent models
        // and each element's uv, rotation and tint settings.
        return () -> {
            JsonObject json = ModFiles.json("assets/" + model.getNamespace() + "/models/" + model.getPath() + ".json");
            JsonObject textures = json.getAsJsonObject("textures");
            List<BakedQuad> quads = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("elements")) {
                JsonObject element = e.getAsJsonObject();
                float[] from = corner(element.getAsJsonArray("from"));
                float[] to = corner(element.getAsJsonArray("to"));
                for (Map.Entry<String, JsonElement> face : element.getAsJsonObject("faces").entrySet()) {
                    Direction d = Direction.valueOf(face.getKey().toUpperCase(Locale.ROOT));
                    int axis = d.getStepX() != 0 ? 0 : d.getStepY() != 0 ? 1 : 2;
                    boolean far = d.getStepX() + d.getStepY() + d.getStepZ() > 0;
                    Vector3f[] c = new Vector3f[4];
                    for (int i = 0; i < 4; i++) {
                        float[] p = new float[3];
                        p[axis] = (far ? to : from)[axis];
                        p[(axis + 1) % 3] = (i == 1 || i == 2 ? to : from)[(axis + 1) % 3];
                        p[(axis + 2) % 3] = (i >= 2 ? to : from)[(axis + 2) % 3];
                        c[i] = new Vector3f(p).div(16f);
                    }
                    String texture = face.getValue().getAsJsonObject().get("texture").getAsString();
                    quads.add(new BakedQuad(c[0], c[1], c[2], c[3], d, Identifier.parse(textures.get(texture.substring(1)).getAsString())));
                }
            }
            return new QuadCollection(quads);
        };
    }

    private static float[] corner(JsonArray a) {
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }
}
