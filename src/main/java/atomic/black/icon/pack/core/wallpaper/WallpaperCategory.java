/*
 * A named group of wallpapers from the manifest; the list is stored as passed in, so the parser's
 * list is the one that readers see.
 */
package atomic.black.icon.pack.core.wallpaper;

import java.util.List;

public class WallpaperCategory {
    public final String name;
    public final List<WallpaperData> wallpapers;

    public WallpaperCategory(String name, List<WallpaperData> wallpapers) {
        this.name = name;
        this.wallpapers = wallpapers;
    }
}
