/*
 * Sends a blocking JSON POST and turns every outcome into one string, so callers never handle an
 * exception.
 */
package com.norlelor.video.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls of the host.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * In milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Posts the body as UTF-8 JSON; returns the answer, or the error when the post failed.
     */
    public static String post(String url, String body) {
        // On the Android main thread the network access throws, and the catch turns that into a
        // "post failed" string.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Codes of 400 and above are read from the error stream, which may be null; the body
            // is then empty, giving, for example, "404 ".
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            // The result is the status code, a space and the body, for example "200 {}"; a failure
            // starts with "post failed" instead.
            return code + " " + bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "post " + url, e);
            return "post failed: " + e;
        } finally {
            // Runs after success and failure alike, releasing the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
