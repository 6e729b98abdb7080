/*
 * Sets up app-wide state when the process starts and offers static helpers that other screens
 * call. onCreate first stores the application context, because every static helper except
 * clearCache and setNightMode reads it. It then picks the night mode, starts Crashlytics, and
 * chooses a cache directory on external storage, falling back to internal cache. Next it requests
 * the wallpaper manifest, asks the Muzei art source for the next artwork, configures the image
 * loader, and starts the icon loading task. cacheDirectory must be assigned before
 * setupImageLoader runs, because the disk cache is built from it. The size and clear helpers
 * rebuild the same external folder paths from three string resources.
 */
package atomic.black.icon.pack;

import apicalls.ApiCalls;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AppCompatDelegate;

import atomic.black.icon.pack.core.icon.IconDatabaseHelper;
import atomic.black.icon.pack.core.icon.IconLoaderTask;
import atomic.black.icon.pack.core.icon.IconScanner;
import atomic.black.icon.pack.core.wallpaper.WallpaperParser;
import atomic.black.icon.pack.core.wallpaper.WallpaperRegistry;
import atomic.black.icon.pack.fragment.adapters.WallpaperAdapterItem;
import atomic.black.icon.pack.muzei.ArtSource;
import atomic.black.icon.pack.util.ThemePreferences;

import com.a.a.b.a.d;
import com.a.a.b.a_2;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.c.d$1;
import com.a.a.c.e;
import com.crashlytics.android.Crashlytics;
import com.google.android.apps.muzei.api.MuzeiArtSource;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Atomic Black
 */
public class ThemeApp extends Application {


    /**
     * Set as the first step of onCreate. The static helpers that read it must only run after
     * onCreate, or they throw NullPointerException.
     */
    private static Context appContext;
    private final String logTag = "ThemeApp";
    /**
     * Filled in when the class loads, before onCreate runs. setupImageLoader configures this
     * instance once and then returns early on later calls.
     */
    protected static d_2 imageLoader = d_2.a();
    /**
     * Stays null until onCreate assigns it. setupImageLoader hands it to the disk cache, so its
     * value decides where cached images are written.
     */
    private File cacheDirectory;

    @Override
    public void onCreate() {
        super.onCreate();
        ThemeApp.appContext = this.getApplicationContext();

        // The themetype resource value 0 forces day mode and 1 forces night mode. Any other value
        // defers to the saved preference, where 0 is day, 1 is night and anything else is auto.
        // For example, themetype 2 with a saved theme of 5 ends in MODE_NIGHT_AUTO. This runs
        // before any activity is created, so the first screen already uses the chosen mode.
        if (getResources().getInteger(R.integer.themetype) == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (getResources()
                .getInteger(R.integer.themetype) == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            if (ThemePreferences.getTheme(this) == 0) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (ThemePreferences
                    .getTheme(this) == 1) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
            }
        }

        Fabric.with(this, new Crashlytics());

        // A relative path of the form main/theme/cache. It is resolved below against the external
        // storage root, not against the app's own directories.
        String cachePath = appContext.getResources().getString(R.string.main_external_storage_folder) + "/" +
                appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" +
                appContext.getResources().getString(R.string.cache_external_storage_folder);
        File cacheDir = null;
        // Use external storage only when it is mounted and accessible
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && e.a(appContext)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), cachePath);
        }


        // Try to create it in external storage if possible.
        if (cacheDir != null && !cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                cacheDir = null;
            }
        }


        // Used when external storage was unmounted, failed the e.a check, or could not be created.
        // In that case cached images go to the app's private cache, which clearCache and
        // getCacheSize also cover.
        if (cacheDir == null) {
            cacheDir = appContext.getCacheDir();
        }

        Analytics.initialize(this);



        // Must come before setupImageLoader, which passes this field to the disk cache.
        cacheDirectory = cacheDir;

        // Returns at once. WallpaperRegistry stays as it was until the HTTP callback fires later.
        loadWallpaperManifest();

        // Sends the Muzei HANDLE_COMMAND action with the built-in next-artwork command to
        // ArtSource. The art source is therefore asked to advance its artwork on every process
        // start.
        Intent muzeiCommand = new Intent(this, ArtSource.class);
        muzeiCommand.setAction("com.google.android.apps.muzei.api.action.HANDLE_COMMAND");
        muzeiCommand.putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK);
        startService(muzeiCommand);


        setupImageLoader(this.getApplicationContext());

        // The task is stored in the static IconScanner.task field so other code can reach it. Its
        // context is assigned before execute() so it is in place when the task starts.
        IconScanner.task = new IconLoaderTask();
        IconScanner.task.context = appContext;
        IconScanner.task.execute();
    }

    /**
     * Sets the app's night mode
     *
     * @param nightMode The night mode to be used
     */
    public static void setNightMode(int nightMode) {
        // Does not write ThemePreferences. On the next launch onCreate picks the mode from the
        // resource or the stored preference, so callers must save the choice themselves for it to
        // last.
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    /**
     * Loads the wallpaper manifest from the configured URL
     */
    public static void loadWallpaperManifest() {
        // Always uses the xxhdpi manifest URL, whatever the device density is.
        String url = appContext.getResources().getString(R.string.config_wallpaper_manifest_url_xxhdpi);
        AsyncHttpClient client = new AsyncHttpClient();

        ResponseHandlerInterface responseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Runs on the thread whose looper created the handler, which is the main thread
                // when called from onCreate. categories is replaced first, and adapterItems is
                // then built from it. Index i in both lists therefore names the same category.
                WallpaperParser parser = new WallpaperParser();
                WallpaperRegistry.categories = parser.parse(response);

                // A new list is built each time rather than cleared, so repeated successful loads
                // do not add entries twice.
                WallpaperRegistry.adapterItems = new ArrayList<>();
                for (int i = 0; i < WallpaperRegistry.categories.size(); i++) {
                    // The first wallpaper of each category is its preview. A category with an
                    // empty wallpapers list has no preview url.
                    WallpaperAdapterItem item = new WallpaperAdapterItem(WallpaperRegistry.categories.get(i).name, WallpaperRegistry.categories.get(i).wallpapers.isEmpty() ? null : WallpaperRegistry.categories.get(i).wallpapers.get(0).url);
                    WallpaperRegistry.adapterItems.add(item);
                }

            }

            // A failure with a JSON error body changes nothing. The registry keeps whatever an
            // earlier successful load stored.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {

            }

            // Covers failures whose body is not JSON. These are also ignored, and nothing retries
            // the request.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

            }
        };

        // get throws unless the handler was created on a looper thread. onCreate calls this on
        // the main thread, and other callers must meet the same condition.
        // Submitted to the client's executor; this method returns at once and the callback runs
        // later.
        client.get(url, responseHandler);
    }

    /**
     * Gets the app database
     *
     * @return The app database
     */
    public static SQLiteDatabase getDatabase() {

        // Reads the context through getAppContext, so this also requires onCreate to have run. The
        // database is opened read-only.
        SQLiteOpenHelper dbHelper = IconDatabaseHelper.getInstance(ThemeApp.getAppContext());
        return dbHelper.getReadableDatabase();
    }


    /**
     * Gets the global appContext
     *
     * @return The global appContext
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Gets the wallpaper folder size
     *
     * @return The wallpaper folder size
     */
    public static long getWallpaperFolderSize() {

        // Same three-resource path as the cache folder, but ending in the wallpaper folder, under
        // the external storage root.
        File wallpaperDir = new File(Environment.getExternalStorageDirectory(),
                appContext.getResources().getString(R.string.main_external_storage_folder) + "/" +
                        appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" +
                        appContext.getResources().getString(R.string.wallpaper_external_storage_folder));
        // listFiles returns null when the folder is missing or unreadable, and the method then
        // reports 0. Only the top-level entries are listed; each one is sized by ApiCalls.getSize.
        File[] fl = wallpaperDir.listFiles();

        long total = 0;
        if (fl != null) {
            for (File f : fl) {
                total += ApiCalls.getSize(f);
            }
        }

        return total;
    }

    /**
     * Deletes the wallpaper folder
     */
    public static void clearWallpapers() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(),
                    appContext.getResources().getString(R.string.main_external_storage_folder) + "/" +
                            appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" +
                            appContext.getResources().getString(R.string.wallpaper_external_storage_folder));
            // isDirectory is false when the folder does not exist, so nothing is deleted. When it
            // succeeds, deleteRecursive removes the wallpaper folder itself as well as its
            // contents.
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }

        } catch (Exception e) {
            // Any exception, such as a SecurityException from storage access, is logged and
            // swallowed. The caller gets no sign of whether deletion happened.
            Crashlytics.logException(e);
        }

    }

    /**
     * Deletes the app cache
     */
    public static void clearCache(Context context) {

        try {
            // Uses the passed context rather than appContext, so this can run before onCreate has
            // stored it. Both the internal cache folder and the external cache folder are removed,
            // together with their contents.
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }

            File cacheDir = new File(Environment.getExternalStorageDirectory(),
                    context.getResources().getString(R.string.main_external_storage_folder) + "/" +
                            context.getResources().getString(R.string.theme_external_storage_folder) + "/" +
                            context.getResources().getString(R.string.cache_external_storage_folder));

            if (cacheDir != null && cacheDir.isDirectory()) {
                deleteRecursive(cacheDir);
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Sits outside the try block, so it runs even when deleting the folders threw an
        // exception.
        if (d_2.a().b()) {
            d_2.a().d();
            d_2.a().f();
        }

    }

    /**
     * Gets the app cache size
     *
     * @return The app cache size
     */
    public static long getCacheSize() {

        // Sizes the internal cache by summing ApiCalls.getSize over its top-level entries.
        File[] fl1 = (appContext.getCacheDir()).listFiles();
        long total1 = 0;
        for (File f : fl1) {
            total1 += ApiCalls.getSize(f);
        }

        File[] fl2 = (new File(Environment.getExternalStorageDirectory(),
                appContext.getResources().getString(R.string.main_external_storage_folder) + "/" +
                        appContext.getResources().getString(R.string.theme_external_storage_folder) + "/" +
                        appContext.getResources().getString(R.string.cache_external_storage_folder))).listFiles();
        // fl2 is null when the external cache folder is absent, for example when onCreate fell
        // back to internal storage, and it then adds 0. Example: internal entries totalling 1200
        // bytes and no external folder give a result of 1200.
        long total2 = 0;
        if (fl2 != null) {
            for (File f : fl2) {
                total2 += ApiCalls.getSize(f);
            }
        }

        return total1 + total2;
    }

    /**
     * Deletes depth-first: it empties a directory and then deletes it, or deletes a single file
     * directly. It stops at the first child that fails and returns false, leaving later children
     * and the parent in place. For example, with children a and b where a fails, b is left
     * untouched. On success it returns the result of deleting the node itself.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {

        boolean didSucceed = false;

        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return didSucceed;
                }
            }
        }

        didSucceed = fileOrDirectory.delete();
        return didSucceed;
    }

    /**
     * Does inline what a builder would do. Each assignment is preceded by the builder's
     * overlap-warning check, then every field still unset is filled with defaults. Finally the
     * configuration object is built and passed to imageLoader.a. It reads cacheDirectory, so it
     * must run after onCreate assigns it.
     */
    private void setupImageLoader(Context context) {

        // The image loader is configured only once
        if (imageLoader.b()) {
            return;
        }

        // The same placeholder drawable is assigned to three separate option fields, b, a and c.
        int defaultWallpaperResourceId = R.drawable.app_ic_wallpaper_placeholder;
        c_2.a optionsBuilder = new c_2.a();
        optionsBuilder.g = false;
        optionsBuilder.h = true;
        optionsBuilder.i = true;
        optionsBuilder.j = d.a;
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        if (bitmapConfig == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        optionsBuilder.k.inPreferredConfig = bitmapConfig;

        optionsBuilder.b = defaultWallpaperResourceId;
        optionsBuilder.a = defaultWallpaperResourceId;
        optionsBuilder.c = defaultWallpaperResourceId;

        e_2.a configBuilder = new e_2.a(context);
        if (configBuilder.c != null || configBuilder.d != null) {
            com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.g_3 = 3;
        if (configBuilder.c != null || configBuilder.d != null) {
            com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.h = 3;
        // Constructed over the directory onCreate chose, which may be on external or internal
        // storage.
        com.a.a.a.a.a.b diskCache = new com.a.a.a.a.a.b(cacheDirectory);
        if (configBuilder.l > 0L || configBuilder.m > 0) {
            com.a.a.c.c.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        if (configBuilder.p != null) {
            com.a.a.c.c.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configBuilder.o = diskCache;
        com.a.a.a.a.b.c fileNameGenerator = new com.a.a.a.a.b.c();
        if (configBuilder.o != null) {
            com.a.a.c.c.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configBuilder.p = fileNameGenerator;
        int processingOrder = com.a.a.b.a.g.a;
        if (configBuilder.c != null || configBuilder.d != null) {
            com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.j = processingOrder;
        configBuilder.t = true;
        // The options are built here, so the default-options fallback further down is not taken.
        configBuilder.s = optionsBuilder.a();

        // Fill in every setting that was not configured above
        if (configBuilder.c == null) {
            configBuilder.c = a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.e = true;
        }
        if (configBuilder.d == null) {
            configBuilder.d = a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.f = true;
        }
        if (configBuilder.o == null) {
            if (configBuilder.p == null) {
                configBuilder.p = new com.a.a.a.a.b.b();
            }
            configBuilder.o = a_2.a(configBuilder.b, configBuilder.p, configBuilder.l, configBuilder.m);
        }
        if (configBuilder.n == null) {
            Context builderContext = configBuilder.b;
            int memoryCacheSize = configBuilder.k;
            // A size of 0 means "derive one": one eighth of the per-app heap limit, converted from
            // megabytes to bytes. Example: a memory class of 192 gives 192 * 1048576 / 8 =
            // 25165824 bytes. The arithmetic is int, so it stays in range only for classes below
            // 2048.
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) builderContext.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = activityManager.getMemoryClass();
                // getLargeMemoryClass and FLAG_LARGE_HEAP exist from Honeycomb on. The large class
                // is used only when the manifest requests a large heap.
                boolean largeHeap = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                        && (ApiCalls.getApplicationInfo(builderContext).flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
                memoryCacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            }
            configBuilder.n = new com.a.a.a.b.a.b(memoryCacheSize);
        }
        if (configBuilder.i) {
            configBuilder.n = new com.a.a.a.b.a.a(configBuilder.n, new d$1());
        }
        if (configBuilder.q == null) {
            Context builderContext = configBuilder.b;
            configBuilder.q = new com.a.a.b.d.a(builderContext);
        }
        if (configBuilder.r == null) {
            boolean writeLogs = configBuilder.t;
            configBuilder.r = new com.a.a.b.b.a(writeLogs);
        }
        if (configBuilder.s == null) {
            configBuilder.s = new c_2.a().a();
        }
        e_2 configuration = new e_2(configBuilder, (byte) 0);

        // Initialize ImageLoader with configuration
        imageLoader.a(configuration);

    }
}
