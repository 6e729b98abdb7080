package com.loopj.android.http;

import cz.msebera.android.httpclient.client.c.i;
import cz.msebera.android.httpclient.i.e;

import java.io.IOException;

/**
 * Stand-in for the async HTTP client under a shrunk name, working on HttpURLConnection.
 * Runs one request and hands its status and body, or its failure, to the handler.
 */
public class b implements Runnable {
    private final cz.msebera.android.httpclient.impl.client.k client;
    private final e context;
    private final i request;
    private final k handler;

    public b(cz.msebera.android.httpclient.impl.client.k client, e context, i request, k handler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            cz.msebera.android.httpclient.impl.client.k.Response response = client.execute(request, context);
            handler.sendResponseMessage(response.status, response.body);
        } catch (IOException | RuntimeException error) {
            handler.sendFailureMessage(error);
        }
    }
}
