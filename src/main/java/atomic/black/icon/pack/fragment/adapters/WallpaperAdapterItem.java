/*
 * An immutable pair of name and preview URL for one row of the wallpaper list; the URL is null for
 * a category with no wallpapers.
 */
package atomic.black.icon.pack.fragment.adapters;

/**
 * A category as the wallpaper list shows it: its name and the URL of its preview.
 */
public class WallpaperAdapterItem {
    public final String name;
    public final String url;

    public WallpaperAdapterItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
