package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

/**
 * Stand-in for Crashlytics, a crash reporting service that can't be had here: exceptions are
 * written to the log.
 */
public class Crashlytics {
    private static Crashlytics instance;
    public final CrashlyticsCore core = new CrashlyticsCore();

    /** The kit that Fabric started, or null. */
    public static Crashlytics getInstance() {
        return instance;
    }

    public static void start(Crashlytics kit) {
        instance = kit;
    }

    public static void logException(Throwable throwable) {
        // Logs even if start was never called.
        new CrashlyticsCore().logException(throwable);
    }
}
