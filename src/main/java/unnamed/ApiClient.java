/*
 * Performs plain HTTP GETs against a base URL that can be reassigned at runtime. It reports the
 * outcome through a two-method callback, synchronously on the calling thread, so a caller that
 * must not block the UI has to call it from another thread.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app-link and ads server.
 */
public class ApiClient {
    /**
     * Where the server is. By default the stand-in server on this machine, at its default port.
     */
    public static String baseUrl = "http://localhost:8089";

    public interface Callback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String response);
    }

    /**
     * A blocking GET of baseUrl + path on the caller's thread. onSuccess gets a 2xx status and
     * the body; onFailure gets any other status, or -1 and the message of an I/O error. Every
     * caller passes "" and false for the first and third arguments, which change nothing here.
     */
    public static void request(String params, String path, boolean post, Callback callback) {
        // Stays -1 when opening the connection or reading the status throws, so onFailure can tell
        // a transport error from an HTTP status.
        int status = -1;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            try {
                status = connection.getResponseCode();
                // Integer division buckets the status: 204/100 is 2, so any 200–299 reads the
                // normal stream. 404/100 is 4, so the error stream is read, and a null error
                // stream yields an empty body.
                InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                // Runs even when reading throws, before either callback is chosen.
                connection.disconnect();
            }
        } catch (IOException e) {
            callback.onFailure(status, e.getMessage());
            return;
        }
        if (status / 100 == 2) {
            callback.onSuccess(status, body);
        } else {
            callback.onFailure(status, body);
        }
    }
}
