package cz.msebera.android.httpclient.i;

import java.util.HashMap;

/**
 * Stand-in for the async HTTP client under the shrunk name that the app calls. Its internals can't be joined
 * to the served library, so it does the work itself on java.net.HttpURLConnection.
 * The attributes of an HTTP exchange; the client puts the request under "http.request".
 */
public class e extends HashMap<String, Object> {
}
