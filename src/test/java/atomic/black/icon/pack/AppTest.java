/*
 * Drives ThemeApp's onCreate repeatedly on the application Robolectric made. It checks the night
 * mode, the image loader's disk cache, the Muzei command and icon scan that the start begins, the
 * cache and wallpaper folder sizes and clears, and ArtSource against a parsed manifest. The image
 * loader is destroyed after each test because there is one per process.
 */
package atomic.black.icon.pack;

import static atomic.black.icon.pack.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;

import atomic.black.icon.pack.core.icon.IconScanner;
import atomic.black.icon.pack.core.wallpaper.WallpaperParser;
import atomic.black.icon.pack.core.wallpaper.WallpaperRegistry;
import atomic.black.icon.pack.muzei.ArtSource;

import com.google.android.apps.muzei.api.Artwork;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** App start, housekeeping and the Muzei source, through ThemeApp as Robolectric creates it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests, whose server it shares
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        TestSupport.serveWallpapers();
    }

    @After
    public void tearDown() {
        TestSupport.resetImageLoader();
    }

    /**
     * The app's folder for one kind of file under external storage.
     */
    private File external(String folder) {
        return new File(Environment.getExternalStorageDirectory(), "AtomicBlack/IconPack/" + folder);
    }

    /**
     * Writes a file of the given number of zero bytes and creates its folders first, so the
     * measured sizes are exact.
     */
    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    @Test
    public void nightModeFollowsSavedTheme() {
        // Pairs of saved theme and expected mode; 7 is a value other than 0 or 1, which maps to
        // auto.
        int[][] themeToMode = {{0, AppCompatDelegate.MODE_NIGHT_NO}, {1, AppCompatDelegate.MODE_NIGHT_YES},
                {7, AppCompatDelegate.MODE_NIGHT_AUTO}};
        for (int[] pair : themeToMode) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme", pair[0]).commit();
            // onCreate runs again each round so that the app reads the preference afresh.
            app.onCreate();
            assertEquals(pair[1], AppCompatDelegate.getDefaultNightMode());
        }
        ThemeApp.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void startConfiguresLoaderOnceSendsMuzeiCommandAndScansIcons() {
        // On the first start, neither the permission nor mounted external storage is in place, so
        // the disk cache sits in the app's cache dir.
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        assertEquals(app.getCacheDir(), diskCache.getDirectory());
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(ArtSource.class.getName(), command.getComponent().getClassName());
        assertEquals("com.google.android.apps.muzei.api.action.HANDLE_COMMAND", command.getAction());
        assertEquals(1001, command.getIntExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 0));
        // The start left an icon loader whose context is the application itself.
        assertSame(app, IconScanner.task.context);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A second start with the permission keeps the same disk cache, because the loader is
        // configured only once per process.
        app.onCreate();
        assertSame(diskCache, ImageLoader.getInstance().getDiskCache());
        // Only after the loader is destroyed and external storage is mounted does a start move the
        // cache to the external Cache folder.
        TestSupport.resetImageLoader();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.onCreate();
        assertEquals(external("Cache"), ImageLoader.getInstance().getDiskCache().getDirectory());
    }

    @Test
    public void housekeepingSizesAndClears() throws Exception {
        // The cache may already hold files, so sizes are checked against this baseline: 10 bytes
        // in the app cache plus 5 in the external Cache gives 15 more.
        long cacheSize = ThemeApp.getCacheSize();
        write(new File(app.getCacheDir(), "sub/a"), 10);
        write(new File(external("Cache"), "b"), 5);
        assertEquals(cacheSize + 15, ThemeApp.getCacheSize());

        // A missing wallpaper folder counts as 0; two files of 3 and 4 bytes then give 7.
        assertEquals(0, ThemeApp.getWallpaperFolderSize());
        write(new File(external("Wallpapers"), "one.png"), 3);
        write(new File(external("Wallpapers"), "two.png"), 4);
        assertEquals(7, ThemeApp.getWallpaperFolderSize());
        ThemeApp.clearWallpapers();
        assertFalse(external("Wallpapers").exists());

        String uri = "http://localhost:8765/sunset.png";
        // Stores an entry through the loader's own disk cache, so clearCache must empty that cache
        // too.
        ImageLoader.getInstance().getDiskCache().save(uri, new ByteArrayInputStream(new byte[8]), null);
        assertTrue(ImageLoader.getInstance().getDiskCache().get(uri).exists());
        ThemeApp.clearCache(app);
        assertFalse(ImageLoader.getInstance().getDiskCache().get(uri).exists());
        assertFalse(external("Cache").exists());
        // After clearing, both cache locations together come to 0.
        assertEquals(0, ThemeApp.getCacheSize());
    }

    @Test
    public void muzeiNextArtworkPublishesAnotherWallpaper() throws Exception {
        Intent command = shadowOf(app).getNextStartedService();
        // Waits for the start's own manifest load, so that it can't refill the registry after the
        // null set below.
        TestSupport.awaitStartLoad();
        WallpaperRegistry.categories = null;
        // With no manifest, ArtSource publishes nothing, so there is no current artwork.
        assertNull(next(command));

        String manifest = new String(Files.readAllBytes(TestSupport.WALLPAPERS.resolve("wallpapers.json")), "UTF-8");
        WallpaperRegistry.categories = new WallpaperParser().parse(new JSONObject(manifest));
        Artwork first = next(command);
        // The first artwork must be an entry of the manifest; this check relies on the stub's
        // exact spacing.
        assertTrue(manifest.contains("{\"name\": \"" + first.title + "\", \"url\": \"" + first.imageUri + "\"}"));
        // ArtSource skips the current artwork, so the next publish carries another URI.
        assertNotEquals(first.imageUri, next(command).imageUri);
        // The registry is static, so it is cleared for the tests that follow.
        WallpaperRegistry.categories = null;
    }

    private static Artwork next(Intent command) throws Exception {
        // Each call builds a fresh service with the start's command and delivers it once.
        ServiceController<ArtSource> source = Robolectric.buildService(ArtSource.class, command).create().startCommand(0, 1);
        // The service stops itself after it has handled the command, so once it has stopped the
        // publish is done.
        waitFor(() -> shadowOf(source.get()).isStoppedBySelf());
        return source.get().getCurrentArtwork();
    }
}
