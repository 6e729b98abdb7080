package cz.msebera.android.httpclient.client.c;

import java.net.URI;
import java.util.Map;

/**
 * Stand-in for the async HTTP client under a shrunk name, working on HttpURLConnection.
 * An HTTP request.
 */
public interface i {
    /** The request headers. */
    Map<String, String> e();

    /** The request URI. */
    URI j();
}
