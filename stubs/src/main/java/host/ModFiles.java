// Part of the stand-in launcher: not NeoForge's code; it reads the mods' metadata files for the loader's parts that need them.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ModFiles {
    private ModFiles() {
    }

    /** Every value given to key (key = "value") in the META-INF/neoforge.mods.toml files on the class path. */
    public static List<String> values(String key) {
        // Only one-line double-quoted values match, whatever table they sit in; NeoForge reads the
        // file as full TOML, so other string forms are missed here.
        Pattern pattern = Pattern.compile("^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"", Pattern.MULTILINE);
        List<String> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModFiles.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    Matcher m = pattern.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) {
                        found.add(m.group(1));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** A JSON resource on the class path, or null when there is none. */
    public static JsonObject jsonIfPresent(String path) {
        return ModFiles.class.getClassLoader().getResource(path) == null ? null : json(path);
    }

    /** A JSON resource a metadata file names. */
    public static JsonObject json(String path) {
        try (InputStream in = ModFiles.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource " + path);
            }
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The JSON files of a class-path folder (on disk, as in a development run), by file name. */
    public static List<JsonObject> jsonFolder(String folder) {
        URL url = ModFiles.class.getClassLoader().getResource(folder);
        if (url == null || !"file".equals(url.getProtocol())) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(Path.of(url.toURI()))) {
            return files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".json")).sorted()
                    .map(n -> json(folder + "/" + n)).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
