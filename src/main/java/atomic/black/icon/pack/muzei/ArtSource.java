/*
 * Serves as a Muzei art source over the wallpapers in the registry. Each update collects every
 * wallpaper of every category except the one currently shown, matched by URL, and publishes one of
 * them picked at random, with its name as the title.
 */
package atomic.black.icon.pack.muzei;

import android.net.Uri;

import atomic.black.icon.pack.core.wallpaper.WallpaperCategory;
import atomic.black.icon.pack.core.wallpaper.WallpaperData;
import atomic.black.icon.pack.core.wallpaper.WallpaperRegistry;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.MuzeiArtSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Offers the app's wallpapers to Muzei: "next artwork" publishes a wallpaper of the loaded manifest
 * other than the current one.
 */
public class ArtSource extends MuzeiArtSource {
    private final Random random = new Random();

    public ArtSource() {
        super("ArtSource");
    }

    @Override
    protected void onUpdate(int reason) {
        List<WallpaperCategory> categories = WallpaperRegistry.categories;
        // Until a manifest has loaded, nothing is published and the current artwork stays.
        if (categories == null) {
            return;
        }
        Artwork current = getCurrentArtwork();
        List<WallpaperData> choices = new ArrayList<>();
        for (WallpaperCategory category : categories) {
            for (WallpaperData wallpaper : category.wallpapers) {
                // Wallpapers are matched by the URI's text against the manifest URL; with no
                // current artwork, every wallpaper qualifies.
                if (current == null || !current.imageUri.toString().equals(wallpaper.url)) {
                    choices.add(wallpaper);
                }
            }
        }
        // The list is empty when the manifest has no wallpapers or only the current one, and then
        // nothing changes. Example: with three wallpapers, one of them current, one of the other
        // two is picked.
        if (!choices.isEmpty()) {
            WallpaperData next = choices.get(random.nextInt(choices.size()));
            publishArtwork(new Artwork(next.name, Uri.parse(next.url)));
        }
    }
}
