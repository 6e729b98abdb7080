package cz.msebera.android.httpclient.impl.client;

import cz.msebera.android.httpclient.client.c.i;
import cz.msebera.android.httpclient.i.e;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Stand-in for the async HTTP client under a shrunk name, working on HttpURLConnection.
 * The HTTP client: sends a GET request and reads the whole answer.
 */
public class k {
    public int timeout = 10000;

    public Response execute(i request, e context) throws IOException {
        context.put("http.request", request);
        HttpURLConnection connection = (HttpURLConnection) request.j().toURL().openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            for (Map.Entry<String, String> header : request.e().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new Response(status, body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    /** A status and the body that came with it. */
    public static class Response {
        public final int status;
        public final byte[] body;

        Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }
}
