package com.loopj.android.http;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the async HTTP client under the shrunk name that the app calls. Its internals can't be joined
 * to the served library, so it does the work itself on java.net.HttpURLConnection.
 * A handle on a submitted request.
 */
public class j {
    private final WeakReference<b> task;

    public j(b task) {
        this.task = new WeakReference<>(task);
    }
}
