package com.crashlytics.android.core;

import android.util.Log;

/**
 * Stand-in for the Crashlytics core, a crash reporting service that can't be had here: exceptions
 * are written to the log.
 */
public class CrashlyticsCore {

    public void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
