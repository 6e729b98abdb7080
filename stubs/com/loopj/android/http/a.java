package com.loopj.android.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the async HTTP client under a shrunk name, working on HttpURLConnection.
 * The client: its HTTP client, context and the executor that runs requests.
 */
public class a {
    public final cz.msebera.android.httpclient.impl.client.k b = new cz.msebera.android.httpclient.impl.client.k();
    public final cz.msebera.android.httpclient.i.e c_3 = new cz.msebera.android.httpclient.i.e();
    public final ExecutorService d = Executors.newCachedThreadPool();
    /** Whether URLs are encoded. */
    public boolean e_3 = true;

    /** The URL, with spaces encoded when asked. */
    public static String a(boolean shouldEncodeUrl, String url) {
        return shouldEncodeUrl ? url.replace(" ", "%20") : url;
    }
}
