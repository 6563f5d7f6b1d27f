/*
 * On the client, registers a downloadable texture for a circle or rune image once per name and
 * kind. download checks the matching list of registered locations, registers a new
 * ThreadDownloadImageData with the texture manager, and records the location so repeat calls do
 * nothing.
 */
package pelbelia.mahoutsukai.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.render.GifInfo;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.render.ThreadDownloadImageData;

public class ClientImageDownloadUtil {
    public static ArrayList<Identifier> lst = new ArrayList<>();
    public static ArrayList<Identifier> lstRunes = new ArrayList<>();
    public static HashMap<Identifier, GifInfo> gifmap = new HashMap<>();

    public static boolean download(String textureName, String url, boolean runes) {
        // Runes and circles share one location per name: "foo" gives
        // mahoutsukai:textures/block/foo.png for both kinds.
        Identifier texLocation = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/block/" + textureName + ".png");
        boolean cached = false;
        if(runes) {
            cached = lstRunes.contains(texLocation);
        }
        else {
            cached = lst.contains(texLocation);
        }
        if(!cached) {
            TextureManager texturemanager = Minecraft.getInstance().getTextureManager();
            ThreadDownloadImageData image;
            // With caching on, a local file under mahoutsukai/runes or mahoutsukai/circles is
            // passed along; otherwise the file argument is null.
            if(MTConfig.CACHE_IMAGES) {
                image = new ThreadDownloadImageData(new File("mahoutsukai/" + (runes ? "runes" : "circles") + "/" + textureName + ".png"), url, RenderUtils.mahoujin, null, null, texLocation);
            }
            else {
                image = new ThreadDownloadImageData(null, url, RenderUtils.mahoujin, null, null, texLocation);
            }
            texturemanager.registerAndLoad(texLocation, image);
            // Recorded only after registration; once recorded, later calls with a different url
            // for the same name and kind are ignored.
            if(runes) {
                lstRunes.add(texLocation);
            }
            else {
                lst.add(texLocation);
            }
        }
        return true;
    }
}
