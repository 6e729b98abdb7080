/*
 * Starts the launcher, waits for the app's own manifest load from the local server, then opens the
 * first wallpaper full screen and checks that the decoded image reaches the photo view. The server
 * is started once for the class, and the image loader is destroyed after each test so that the
 * next app start can configure it again.
 */
package atomic.black.icon.pack;

import static atomic.black.icon.pack.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import atomic.black.icon.pack.core.wallpaper.WallpaperData;
import atomic.black.icon.pack.core.wallpaper.WallpaperRegistry;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import uk.co.senab.photoview.PhotoView;

/** Starts the app as Android does: the application, the launcher, then a wallpaper full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestSupport.serveWallpapers();
    }

    @After
    public void tearDown() {
        TestSupport.resetImageLoader();
    }

    @Test
    public void launcherThenFirstWallpaperShows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher publishes itself in its static field as soon as it is created.
        assertSame(main, MainActivity.instance);

        // The manifest load runs off the main thread, so the main looper is pumped until the
        // registry fills.
        waitFor(() -> WallpaperRegistry.categories != null);
        WallpaperData first = WallpaperRegistry.categories.get(0).wallpapers.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperFullActivity.class)
                .putExtra("wallpaper_activity_data", first);
        WallpaperFullActivity screen = Robolectric.buildActivity(WallpaperFullActivity.class, intent).setup().get();

        PhotoView image = screen.findViewById(R.id.wp_image);
        // The image loads asynchronously, so this waits until a bitmap drawable is shown before
        // checking its 200 by 150 size.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Drawable shown = image.getDrawable();
        assertEquals(200, shown.getIntrinsicWidth());
        assertEquals(150, shown.getIntrinsicHeight());
    }
}
