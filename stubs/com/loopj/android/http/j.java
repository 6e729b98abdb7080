package com.loopj.android.http;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the async HTTP client under a shrunk name, working on HttpURLConnection.
 * A handle on a submitted request.
 */
public class j {
    private final WeakReference<b> task;

    public j(b task) {
        this.task = new WeakReference<>(task);
    }
}
