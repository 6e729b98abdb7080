package android.app.wallpaper;

/**
 * Host fix for the tests: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in
 * its method signatures, which SDK 35 lacks, so WallpaperManager can't load without it.
 */
public final class WallpaperDescription {
}
