/*
 * Static state shared by the manifest load, the wallpaper list and the Muzei source; readers must
 * expect null, and tests set categories back to null.
 */
package atomic.black.icon.pack.core.wallpaper;

import atomic.black.icon.pack.fragment.adapters.WallpaperAdapterItem;

import java.util.List;

/**
 * The wallpapers of the loaded manifest; null until one is loaded.
 */
public class WallpaperRegistry {
    public static List<WallpaperCategory> categories;
    /** One preview item per category. */
    public static List<WallpaperAdapterItem> adapterItems;
}
