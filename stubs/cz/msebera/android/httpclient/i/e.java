package cz.msebera.android.httpclient.i;

import java.util.HashMap;

/**
 * Stand-in for the async HTTP client under a shrunk name, working on HttpURLConnection.
 * The attributes of an HTTP exchange; the client puts the request under "http.request".
 */
public class e extends HashMap<String, Object> {
}
