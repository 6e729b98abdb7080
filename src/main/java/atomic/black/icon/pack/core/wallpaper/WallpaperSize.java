/*
 * A static width and height shared between screens; both stay 0 until something sets them.
 */
package atomic.black.icon.pack.core.wallpaper;

/**
 * The size of the wallpaper being applied.
 */
public class WallpaperSize {
    public static int width;
    public static int height;
}
