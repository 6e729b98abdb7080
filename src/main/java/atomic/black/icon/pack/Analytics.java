/*
 * Keeps one process-wide instance that lazily makes and caches one tracker per enum name.
 * initialize must run before getInstance, which returns null until then and the latest instance
 * after.
 */
package atomic.black.icon.pack;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands out the app's analytics trackers.
 */
public class Analytics {
    private static Analytics instance;
    private final Map<TrackerName, Tracker> trackers = new EnumMap<>(TrackerName.class);
    private final Context context;

    public enum TrackerName {
        APP
    }

    private Analytics(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        // Only the application context is kept, so the instance never holds on to an activity.
        instance = new Analytics(context.getApplicationContext());
    }

    public static Analytics getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads asking for the same name share one tracker; for APP the
     * tracker gets the package name, a slash and "APP".
     */
    public synchronized Tracker getTracker(TrackerName name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(context.getPackageName() + "/" + name);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
