package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker; the service can't be had here, so hits are written to
 * the log.
 */
public class Tracker {
    private final String name;

    public Tracker(String name) {
        this.name = name;
    }

    /**
     * Only writes the hit to the log, where the Google Analytics tracker sends it to the service.
     */
    public void send(Map<String, String> hit) {
        Log.i("Analytics", name + " " + hit);
    }
}
