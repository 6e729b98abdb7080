package com.loopj.android.http;

import java.net.URI;
import java.util.Map;

/**
 * Stand-in for the async HTTP client under a shrunk name, working on HttpURLConnection.
 * Takes a request's outcome.
 */
public interface k {
    /** Whether the outcome is delivered on the request's own thread, as when made off a looper. */
    boolean a();

    /** Whether the outcome may be delivered on the pool thread. */
    boolean b();

    /** The headers of the request. */
    void a(Map<String, String> headers);

    /** The URI of the request. */
    void a(URI uri);

    void sendResponseMessage(int status, byte[] body);

    void sendFailureMessage(Throwable error);
}
