package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the Fabric SDK, a service that can't be had here: it starts the kits it is given,
 * which then only log.
 */
public class Fabric {

    /**
     * Returns nothing, unlike Fabric's with, which returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            if (kit instanceof Crashlytics) {
                Crashlytics.start((Crashlytics) kit);
            }
            Log.i("Fabric", "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
