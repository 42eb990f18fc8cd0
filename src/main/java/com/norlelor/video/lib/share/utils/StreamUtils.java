/*
 * Copies a stream in 4 KB chunks into memory and decodes the whole content as UTF-8.
 */
package com.norlelor.video.lib.share.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads streams.
 */
public class StreamUtils {
    /** The stream's bytes as UTF-8 text; the stream is closed. */
    public static String readString(InputStream in) throws IOException {
        // The finally block closes the stream both on success and when a read throws; the full
        // content is held in memory until it is decoded.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
