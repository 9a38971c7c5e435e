/*
 * Sends a POST with form parameters to the URL, with the token appended as a query parameter, and
 * returns the response body as text.
 */
package com.dalrivio.lite.ae;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A form POST to an image service with its access token (in the address), answering the reply's text.
 */
public class HttpUtil {
    public static String post(String url, String accessToken, String params) throws IOException {
        // Only the token is URL-encoded here.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?access_token="
                + URLEncoder.encode(accessToken, "UTF-8")).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // The params are sent as given, so the caller must form-encode them.
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Status codes of 400 and above read the error stream, so an error body is returned as
            // text rather than thrown.
            try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                if (in == null) {
                    // With no body to read, null is returned.
                    return null;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Disconnects in the finally block, on both success and exception.
            connection.disconnect();
        }
    }
}
