/*
 * One wallpaper's name and image URL; it is Serializable so that it can travel as an intent extra
 * to the full-screen screen.
 */
package atomic.black.icon.pack.core.wallpaper;

import java.io.Serializable;

public class WallpaperData implements Serializable {
    public final String name;
    public final String url;

    public WallpaperData(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
