package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Stand-in for the async HTTP client under a shrunk name, working on HttpURLConnection.
 * Takes a JSON answer and delivers it on the looper of the thread that created the handler.
 */
public abstract class f implements k {
    private final Looper looper = Looper.myLooper();
    private Map<String, String> requestHeaders;
    private URI requestUri;

    /** A JSON object arrived with a success status. */
    public abstract void a(JSONObject response);

    /** The request failed or its answer was no JSON object. */
    public abstract void a(Throwable error);

    /** The server answered with a status other than success. */
    public abstract void a(int responseCode);

    @Override
    public boolean a() {
        return looper == null;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public void a(Map<String, String> headers) {
        requestHeaders = headers;
    }

    @Override
    public void a(URI uri) {
        requestUri = uri;
    }

    @Override
    public void sendResponseMessage(final int status, byte[] body) {
        if (status < 200 || status >= 300) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    a(status);
                }
            });
            return;
        }
        try {
            Object value = new JSONTokener(new String(body, Charset.forName("UTF-8"))).nextValue();
            if (!(value instanceof JSONObject)) {
                throw new JSONException("No JSON object from " + requestUri);
            }
            final JSONObject response = (JSONObject) value;
            deliver(new Runnable() {
                @Override
                public void run() {
                    a(response);
                }
            });
        } catch (JSONException e) {
            sendFailureMessage(e);
        }
    }

    @Override
    public void sendFailureMessage(final Throwable error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                a(error);
            }
        });
    }

    private void deliver(Runnable callback) {
        if (looper == null) {
            callback.run();
        } else {
            new Handler(looper).post(callback);
        }
    }
}
