package pelbelia.mahoutsukai.render;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.ReloadableTexture;
import net.minecraft.client.renderer.texture.TextureContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import pelbelia.mahoutsukai.MahouTsukaiMod;

/**
 * A texture whose image comes from a URL. A cached copy is used when there is one; otherwise the
 * fallback shows while the image downloads in the background, and the download is then cached
 * (when a cache file is given) and uploaded on the client thread.
 */
public class ThreadDownloadImageData extends ReloadableTexture {
    /**
     * One client is shared by every texture. NORMAL follows redirects except from HTTPS to HTTP.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
    @Nullable
    private final File cacheFile;
    private final String url;
    private final Identifier fallback;
    private boolean downloaded;

    /** The mod hands no imageBuffer or onLoaded, so both are left unused. */
    public ThreadDownloadImageData(@Nullable File cacheFile, String url, Identifier fallback, @Nullable UnaryOperator<NativeImage> imageBuffer,
                                   @Nullable Runnable onLoaded, Identifier location) {
        super(location);
        this.cacheFile = cacheFile;
        this.url = url;
        this.fallback = fallback;
    }

    @Override
    public TextureContents loadContents(ResourceManager resources) throws IOException {
        // An unreadable cache file makes this throw; it neither falls back nor downloads again.
        if (cacheFile != null && cacheFile.isFile()) {
            try (InputStream in = new FileInputStream(cacheFile)) {
                return new TextureContents(NativeImage.read(in));
            }
        }
        // The request is only started here. loadContents returns the fallback without waiting, and
        // every load without a cache starts another download.
        HTTP.sendAsync(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray())
                .thenAccept(response -> downloaded(response.statusCode(), response.body()))
                .exceptionally(e -> {
                    MahouTsukaiMod.logger.warn("Could not download {}: {}", url, e.toString());
                    return null;
                });
        return TextureContents.load(resources, fallback);
    }

    /** The fallback from loadContents must not cover an image that has already arrived. */
    @Override
    public synchronized void apply(TextureContents contents) {
        if (!downloaded) {
            super.apply(contents);
        }
    }

    /** Only a readable image is cached and uploaded; anything else leaves the fallback. */
    private void downloaded(int status, byte[] body) {
        try {
            // Any status other than 200 ends up in the same warning as an unreadable body.
            if (status != 200) {
                throw new IOException("HTTP " + status);
            }
            // The body is decoded before it is written, so an image that cannot be read never
            // reaches the cache.
            NativeImage image = NativeImage.read(new ByteArrayInputStream(body));
            if (cacheFile != null) {
                // The absolute file always has a parent, even for a bare relative name.
                Files.createDirectories(cacheFile.getAbsoluteFile().getParentFile().toPath());
                Files.write(cacheFile.toPath(), body);
            }
            // Textures are uploaded on the client thread.
            Minecraft.getInstance().execute(() -> {
                // The flag and the upload share apply's lock, so a fallback applied at the same
                // moment cannot land after the image.
                synchronized (this) {
                    downloaded = true;
                    super.apply(new TextureContents(image));
                }
            });
        } catch (IOException e) {
            MahouTsukaiMod.logger.warn("Could not load the image from {}: {}", url, e.toString());
        }
    }
}
