package cz.msebera.android.httpclient.client.c;

import java.net.URI;
import java.util.Map;

/**
 * Stand-in for the async HTTP client under the shrunk name that the app calls. Its internals can't be joined
 * to the served library, so it does the work itself on java.net.HttpURLConnection.
 * An HTTP request.
 */
public interface i {
    /** The request headers. */
    Map<String, String> e();

    /** The request URI. */
    URI j();
}
