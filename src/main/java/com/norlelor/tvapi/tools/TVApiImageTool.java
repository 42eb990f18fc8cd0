/*
 * Downloads one picture over HttpURLConnection and decodes it with BitmapFactory, logging and
 * rethrowing any IO failure.
 */
package com.norlelor.tvapi.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlelor.tvapi.log.TvApiLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture that an api answer names (a picture code, for example).
 */
public class TVApiImageTool {
    /** The picture at the url, null when the answer is no picture; an IOException when it cannot be had. */
    public Bitmap downloadImage(String url) throws IOException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and reading, so a stalled server ends in a
            // SocketTimeoutException, which is an IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            // BitmapFactory returns null when the bytes are not a picture it can decode, which is
            // where the null result comes from.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            TvApiLog.error("TVApiImageTool", "download " + url + ": " + e);
            throw e;
        } finally {
            if (conn != null) {
                // Runs on success and on failure, so the connection is released either way.
                conn.disconnect();
            }
        }
    }
}
