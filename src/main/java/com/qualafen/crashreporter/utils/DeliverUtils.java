/*
 * Turns a statistics bean into a delivery. constructUrl builds the query from the annotation and
 * the bean's public instance fields, and addMirrorPublicParamsToBody copies the same fields into a
 * JSON body. post sends that body by POST, gzipped or plain. JavaCrashHandler builds both from one
 * bean, so the tracker gets the parameters both ways. post returns true only for a 2xx response
 * and turns every failure into false.
 */
package com.qualafen.crashreporter.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.qualafen.crashreporter.anno.MessageAnnotation;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers statistics: the bean's @MessageAnnotation names the message and its path, its public
 * fields are the public parameters. The host of the address is the tracker from the setting
 * "tracker.base_url" (this machine by default).
 */
public class DeliverUtils {
    private static final String TAG = "DeliverUtils";
    private static final int TIMEOUT = 10000;

    public static String getTrackerBaseUrl() {
        // The system property overrides the local default; the value must be an absolute URL,
        // because only its path and query are extended.
        return System.getProperty("tracker.base_url", "http://127.0.0.1:8370");
    }

    /**
     * The tracker address with the message's path, and the message name, package and the bean's
     * public fields as the query.
     */
    public static String constructUrl(Context context, Object stat) {
        // A bean without @MessageAnnotation leaves anno null, and the next line throws.
        MessageAnnotation anno = stat.getClass().getAnnotation(MessageAnnotation.class);
        Uri request = Uri.parse(anno.requestUrl());
        Uri.Builder builder = Uri.parse(getTrackerBaseUrl()).buildUpon();
        // The annotation's host is dropped: a path "/qos" loses its leading slash and is appended
        // after any path the tracker base already has.
        builder.appendEncodedPath(request.getEncodedPath() == null ? "" : request.getEncodedPath().replaceFirst("^/", ""));
        builder.appendQueryParameter("msg", anno.name());
        builder.appendQueryParameter("pkg", context.getPackageName());
        for (Field field : publicFields(stat)) {
            try {
                Object value = field.get(stat);
                // Null fields go out as empty values instead of being left out; the Uri builder
                // encodes every value.
                builder.appendQueryParameter(field.getName(), value == null ? "" : String.valueOf(value));
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped, and the rest still go out.
                e.printStackTrace();
            }
        }
        return builder.build().toString();
    }

    /**
     * Copies the bean's public fields into the body, for trackers that read the body only.
     */
    public static void addMirrorPublicParamsToBody(Context context, JSONObject body, Object stat) {
        try {
            body.put("pkg", context.getPackageName());
            for (Field field : publicFields(stat)) {
                // Every value is stored as a string, so numbers arrive as text; "pkg" is set
                // first, under the same key as in the query.
                Object value = field.get(stat);
                body.put(field.getName(), value == null ? "" : String.valueOf(value));
            }
        } catch (JSONException | IllegalAccessException e) {
            // One failure ends the copy, and the fields added before it stay in the body.
            e.printStackTrace();
        }
    }

    public static boolean postWithMirror(JSONObject body, String url) {
        // Same request as postWithGzip, but the body is sent uncompressed.
        return post(url, body, false);
    }

    public static boolean postWithGzip(JSONObject body, String url) {
        return post(url, body, true);
    }

    private static Field[] publicFields(Object stat) {
        java.util.List<Field> fields = new java.util.ArrayList<Field>();
        for (Field field : stat.getClass().getFields()) {
            // getFields also returns public fields of supertypes; static ones are dropped so only
            // per-report values are sent.
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields.toArray(new Field[0]);
    }

    private static boolean post(String url, JSONObject body, boolean gzip) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (gzip) {
                // Headers must be set before getOutputStream opens the connection.
                conn.setRequestProperty("Content-Encoding", "gzip");
            }
            OutputStream out = conn.getOutputStream();
            if (gzip) {
                out = new GZIPOutputStream(out);
            }
            out.write(body.toString().getBytes("UTF-8"));
            // Closing writes the end of the gzip stream before the response is read; without it
            // the server gets a truncated body.
            out.close();
            int code = conn.getResponseCode();
            Log.d(TAG, "post " + url + " -> " + code);
            // Only 2xx counts: 204 returns true, while 302 or 500 return false.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            // Any failure, from a malformed URL to a timeout after TIMEOUT milliseconds, is logged
            // and returns false instead of throwing.
            Log.w(TAG, "post " + url, e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
