package com.loopj.android.http;

import cz.msebera.android.httpclient.client.c.i;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the async HTTP client under a shrunk name, working on HttpURLConnection.
 * A GET request.
 */
public class e implements i {
    private final URI uri;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public e(String url) {
        uri = URI.create(url);
    }

    @Override
    public Map<String, String> e() {
        return headers;
    }

    @Override
    public URI j() {
        return uri;
    }
}
