/*
 * Treats two player UUIDs as the same person when they are equal or are paired in
 * mahoutsukai/alts.json. isSamePlayer loads the pairs once into the shared alts map, then asks
 * lookupAlt first by profile name and afterwards by UUID string.
 */
package pelbelia.mahoutsukai.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.ProfileResolver;

public class AltChecker {
    public static HashMap<String, String> alts = null;

    public static void readAltsMap() {
        if(alts != null) {
            return;
        }
        try {
            // Assigned before reading, so a missing file or invalid JSON leaves an empty map that
            // later calls never reload.
            alts = new HashMap<>();
            File alt_file = new File("mahoutsukai/alts.json");
            String alt_list;
            try (InputStream inputstream = new FileInputStream(alt_file)) {
                alt_list = new String(inputstream.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject json = JsonParser.parseString(alt_list).getAsJsonObject();
            for(String key : json.keySet()) {
                JsonElement mapped = json.get(key);
                // Values must be JSON strings; a non-string value throws, the exception is
                // swallowed below, and only the pairs read before it are kept.
                String name = mapped.getAsString();
                // store both directions so either account resolves to the other
                alts.put(name, key);
                // If two keys share a value, as in {"A":"X","B":"X"}, X maps only to B, so
                // lookupAlt("X","A") fails while lookupAlt("A","X") succeeds.
                alts.put(key, name);
            }

        }
        catch(Exception ignored) {}
    }

    public static boolean isSamePlayer(UUID uuid, UUID uuid2, ServerLevel level) {
        if(uuid == null || uuid2 == null) {
            return false;
        }
        if(uuid.equals(uuid2)) {
            return true;
        }
        readAltsMap();
        ProfileResolver cache = level.getServer().services().profileResolver();
        // Without a profile resolver the method returns false, even for UUIDs paired in the file.
        if(cache != null) {
            GameProfile profile1 = cache.fetchById(uuid).orElse(null);
            GameProfile profile2 = cache.fetchById(uuid2).orElse(null);
            if (profile1 != null && profile2 != null) {
                if (lookupAlt(profile1.name(), profile2.name())) {
                    return true;
                }
            }
            if(lookupAlt(uuid.toString(), uuid2.toString())) {
                return true;
            }
        }
        return false;
    }
    public static boolean lookupAlt(String s1, String s2) {
        // Requires readAltsMap to have run first; matches only when s1 is mapped to exactly s2.
        if(alts.getOrDefault(s1, "").equals(s2)) {
            return true;
        }
        return false;
    }
}
