/*
 * Exercises WallpaperFullActivity end to end against the local server: the manifest reaching the
 * registry, download progress and the disk cache, the no-connection dialog, saving with and
 * without storage permission, applying through the crop screen, orientation, back, and the resize
 * arithmetic. Screens are built with the wallpaper as a serialized extra. Helpers pump the main
 * looper, find views by text anywhere in the window and drive manifest loads by watching the
 * server's answer count. After each test, the forced server answers are cleared and the image
 * loader is destroyed.
 */
package atomic.black.icon.pack;

import static atomic.black.icon.pack.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import atomic.black.icon.pack.core.wallpaper.WallpaperCategory;
import atomic.black.icon.pack.core.wallpaper.WallpaperData;
import atomic.black.icon.pack.core.wallpaper.WallpaperRegistry;
import atomic.black.icon.pack.core.wallpaper.crop.CropImageActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Manifest load, the full-screen wallpaper and its save, apply, back and orientation, through the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * A wallpaper whose image the server has under the stub folder, used by most tests.
     */
    private static final WallpaperData SUNSET = new WallpaperData("Sunset", "http://localhost:8765/sunset.png");
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        TestSupport.serveWallpapers();
    }

    @After
    public void tearDown() {
        TestSupport.forcedStatus = 0;
        TestSupport.forcedBody = null;
        TestSupport.resetImageLoader();
    }

    /**
     * Builds and fully sets up the screen without waiting for its image.
     */
    private WallpaperFullActivity start(WallpaperData wallpaper) {
        Intent intent = new Intent(app, WallpaperFullActivity.class).putExtra("wallpaper_activity_data", wallpaper);
        return Robolectric.buildActivity(WallpaperFullActivity.class, intent).setup().get();
    }

    private WallpaperFullActivity open(WallpaperData wallpaper) throws Exception {
        WallpaperFullActivity screen = start(wallpaper);
        // sourceBitmap becomes non-null once the image has loaded, so later steps have something
        // to save or apply.
        waitFor(() -> screen.sourceBitmap != null);
        return screen;
    }

    /**
     * Searches the view tree depth-first and adds to found, in place, every TextView whose text
     * starts with the prefix.
     */
    private static List<TextView> texts(View view, String start, List<TextView> found) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), start, found);
        }
        return found;
    }

    private static TextView text(Activity activity, String start) throws Exception {
        List<TextView> found = new ArrayList<>();
        // found is not cleared between retries, so the first match seen wins; the wait covers
        // snackbars and dialogs that appear only after a looper turn.
        waitFor(() -> !texts(activity.getWindow().getDecorView(), start, found).isEmpty());
        return found.get(0);
    }

    /**
     * The external folder the app saves wallpapers into.
     */
    private File wallpaperFolder() {
        return new File(Environment.getExternalStorageDirectory(), "AtomicBlack/IconPack/Wallpapers");
    }

    /** Loads the manifest; when it lands, waits until the registry holds the new categories. */
    private static void load(boolean lands) throws Exception {
        // Records the registry reference and the answer count before the load, so both waits
        // compare against the state from just before it.
        List<WallpaperCategory> before = WallpaperRegistry.categories;
        int served = TestSupport.served.get();
        ThemeApp.loadWallpaperManifest();
        // Waits first for the server to answer this request, so the landing check below can't be
        // satisfied by an earlier change.
        waitFor(() -> TestSupport.served.get() > served);
        if (lands) {
            // Compared by reference, since every parse builds a new list.
            waitFor(() -> WallpaperRegistry.categories != before);
        } else {
            // For an answer that must not land there is nothing to wait on, so it allows 300 ms
            // and one idle before callers check that nothing changed.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The stub manifest has two categories, and the second, Cool, has Forest as its second
     * wallpaper; the list holds one adapter item per category, named after it, with a preview URL
     * from that category.
     */
    @Test
    public void manifestFillsRegistryAndErrorStatusKeepsIt() throws Exception {
        // Lets the start's own load land first, so it can't overwrite what this test loads.
        TestSupport.awaitStartLoad();
        load(true);
        assertEquals(2, WallpaperRegistry.categories.size());
        assertEquals("Cool", WallpaperRegistry.categories.get(1).name);
        assertEquals("Forest", WallpaperRegistry.categories.get(1).wallpapers.get(1).name);
        assertEquals(2, WallpaperRegistry.adapterItems.size());
        assertEquals("Cool", WallpaperRegistry.adapterItems.get(1).name);
        assertEquals("http://localhost:8765/ocean.png", WallpaperRegistry.adapterItems.get(1).url);

        // A forced body with an empty category must still land, and it gives that category a null
        // preview URL.
        TestSupport.forcedBody = "{\"categories\": [{\"name\": \"Night\", \"wallpapers\": []}]}".getBytes();
        load(true);
        assertEquals("Night", WallpaperRegistry.adapterItems.get(0).name);
        assertNull(WallpaperRegistry.adapterItems.get(0).url);
        TestSupport.forcedBody = null;

        // A fresh empty list is put in place, so its identity shows that a 500 answer leaves the
        // registry untouched.
        List<WallpaperCategory> before = new ArrayList<>();
        WallpaperRegistry.categories = before;
        TestSupport.forcedStatus = 500;
        load(false);
        assertSame(before, WallpaperRegistry.categories);
        // The registry is static, so it is cleared for other tests.
        WallpaperRegistry.categories = null;
    }

    /**
     * Pins a normal screen at xhdpi, for which the screen works out a wallpaper size of 1440 by
     * 1280.
     */
    @Test
    @Config(qualifiers = "normal-xhdpi")
    public void downloadShowsDialogThenCachedImageShowsWithout() throws Exception {
        // Forgets earlier dialogs, so the latest one must belong to this screen.
        ShadowDialog.reset();
        WallpaperFullActivity screen = open(SUNSET);
        // The first open downloads the image and shows a dialog with a horizontal progress bar,
        // which closes when the download finishes.
        Dialog download = ShadowDialog.getLatestDialog();
        assertNotNull(download.findViewById(R.id.progressHorizontal));
        waitFor(() -> !download.isShowing());
        assertNotNull(WallpaperFullActivity.photoView.getDrawable());
        assertEquals(1440, screen.wallpaperWidth);
        assertEquals(1280, screen.wallpaperHeight);

        // Opening the same URL again finds it in the disk cache and shows no dialog.
        ShadowDialog.reset();
        open(SUNSET);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noConnectionDialogClosesScreen() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkChecker reports false, so the screen shows the
        // no-connection dialog instead of downloading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WallpaperFullActivity screen = start(SUNSET);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("No connection", dialog.getTitleView().getText().toString());
        // Confirming the dialog closes the screen, and nothing was fetched into the disk cache.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(ImageLoader.getInstance().getDiskCache().get(SUNSET.url).exists());
    }

    @Test
    public void saveWithPermissionCopiesImage() throws Exception {
        // With the permission granted, save writes straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperFullActivity screen = open(SUNSET);
        screen.findViewById(R.id.fab_save).performClick();
        // The file is named after the wallpaper with .png, in the Wallpapers folder; the
        // confirmation names its full path, and its bytes must equal the served file exactly.
        File saved = new File(wallpaperFolder(), "Sunset.png");
        text(screen, "Wallpaper saved to " + saved);
        assertArrayEquals(Files.readAllBytes(TestSupport.WALLPAPERS.resolve("sunset.png")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveWithoutPermissionAsksAndDeniedOpensSettings() throws Exception {
        // The launcher is created first because the settings intent is started from
        // MainActivity.instance, whose started activities are checked below.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WallpaperFullActivity screen = open(SUNSET);
        screen.findViewById(R.id.fab_save).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Save asks for the permission with request code 2 and writes nothing while it waits.
        assertEquals(2, request.requestCode);
        assertFalse(new File(wallpaperFolder(), "Sunset.png").exists());

        // The denial is delivered by hand, since nothing answers the request on its own.
        screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        text(screen, "Storage access was denied");
        // The denial message offers Settings, which opens the app-details page for this package.
        text(screen, "Settings").performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:atomic.black.icon.pack"), settings.getData());

        // Once a rationale should be shown, apply first offers Allow, which asks with request code
        // 3.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        screen.findViewById(R.id.fab_apply).performClick();
        text(screen, "Allow").performClick();
        assertEquals(3, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void applyWritesTemplateAndCropSetsWallpaper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperFullActivity screen = open(SUNSET);
        // Apply writes a template image, starts the crop screen for a result and then closes.
        screen.findViewById(R.id.fab_apply).performClick();
        waitFor(screen::isFinishing);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        File template = new File(wallpaperFolder(), "Sunset_template.png");
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop reads from the template file; the template is 1066 wide, wider than the 960
        // asked for, so the crop trims its sides.
        assertEquals(Uri.fromFile(template), crop.getData());
        assertEquals(960, crop.getIntExtra("aspect_x", 0));
        assertEquals(800, crop.getIntExtra("max_y", 0));
        assertEquals(1066, BitmapFactory.decodeFile(template.getPath()).getWidth());

        // Running the crop screen on that intent writes Sunset_crop.png at 960 by 800, sets the
        // system wallpaper and finishes with RESULT_OK.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(new File(wallpaperFolder(), "Sunset_crop.png").getPath());
        assertEquals(960, cropped.getWidth());
        assertEquals(800, cropped.getHeight());
        // The shadow keeps the bitmap that was handed to the wallpaper manager under the system
        // flag.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(960, wallpaper.getWidth());
    }

    @Test
    public void applyWithoutLoadedImageClosesDialogAndStays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // missing.png is not in the stub folder, so the server answers 404 and no bitmap ever
        // loads.
        WallpaperFullActivity screen = start(new WallpaperData("Missing", "http://localhost:8765/missing.png"));
        screen.findViewById(R.id.fab_apply).performClick();
        Dialog applying = ShadowDialog.getLatestDialog();
        // Apply shows a dialog that closes once it finds no image, and the screen stays open.
        waitFor(() -> !applying.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backClosesAndOrientationMovesMenu() throws Exception {
        WallpaperFullActivity screen = open(SUNSET);
        Configuration config = new Configuration(screen.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Orientation moves the menu: a 24 dp bottom margin in landscape and 64 dp in portrait,
        // converted with the display density and rounded.
        screen.onConfigurationChanged(config);
        float density = screen.getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) screen.fabMenu.getLayoutParams();
        assertEquals(Math.round(24 * density), params.bottomMargin);
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        screen.onConfigurationChanged(config);
        assertEquals(Math.round(64 * density), params.bottomMargin);

        // The back button finishes the screen.
        screen.findViewById(R.id.fab_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resizeBitmapCoversTargetAndCropsExtraHeight() {
        // The scale that covers the target wins: for 1000 by 800, 1280/800 = 1.6 beats 1440/1000 =
        // 1.44, giving 1600 by 1280 with the extra width kept; for 1000 by 2000, 1.44 gives 1440
        // by 2880, which is cut to 1280 high.
        Bitmap wide = WallpaperFullActivity.resizeBitmap(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888), 1440, 1280);
        assertEquals(1600, wide.getWidth());
        assertEquals(1280, wide.getHeight());
        Bitmap tall = WallpaperFullActivity.resizeBitmap(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888), 1440, 1280);
        assertEquals(1440, tall.getWidth());
        assertEquals(1280, tall.getHeight());
    }
}
