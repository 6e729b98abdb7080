package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders, under the shrunk name that the app calls; the
 * service can't be had here.
 */
public class f {

    /** Builds an event hit. */
    public static class a {
        private final Map<String, String> hit = new HashMap<>();

        public a(String category, String action) {
            hit.put("&t", "event");
            hit.put("&ec", category);
            hit.put("&ea", action);
        }

        /** Label. */
        public a a(String label) {
            hit.put("&el", label);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
