/*
 * Builds each pingback from a fixed set of common fields plus the event's own fields, and sends it
 * off the calling thread. The init params object is read again on every send, so later edits to
 * the object returned by getPingbackInitParams show up in the next pingback. Both public post
 * methods share one path: merge the fields, encode them with toQuery, log, then send a request on
 * ThreadUtils. mDE is a session id: the time in millis when the class loaded, renewed by clearDE.
 */
package com.norlelor.video.lib.framework.core.pingback;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends pingbacks: each event's params, joined with the common params of the init params, become
 * the query of one GET to the pingback URL. With no URL set (system property pingback.url) the
 * pingback is only logged.
 */
public class PingBack {
    private static final String TAG = "PingBack";
    private static final PingBack sInstance = new PingBack();

    private Context mContext;
    private PingBackInitParams mInitParams = new PingBackInitParams();
    /**
     * Stays fixed for every pingback until clearDE replaces it.
     */
    private String mDE = String.valueOf(System.currentTimeMillis());

    public static class PingBackInitParams {
        public String mod = "cn_s";
        public String r = "0";
        public String startType = "1";
        public boolean isNewUser;
        public boolean noSmallWindowPlay;
        public String enterMode = "";
        public final Map<String, String> abTestParams = new LinkedHashMap<String, String>();
    }

    public static PingBack getInstance() {
        return sInstance;
    }

    /**
     * A null params keeps the current init params, which start with the field defaults of
     * PingBackInitParams.
     */
    public void initialize(Context context, PingBackInitParams params) {
        mContext = context;
        if (params != null) {
            mInitParams = params;
        }
    }

    public PingBackInitParams getPingbackInitParams() {
        return mInitParams;
    }

    /** Starts a new session id for the pingbacks sent from now on. */
    public void clearDE() {
        mDE = String.valueOf(System.currentTimeMillis());
    }

    /** The common params as one query string. */
    public String getCommonParams() {
        return toQuery(commonParams());
    }

    public void postPingBackToLongYuan(Map<String, String> params) {
        post(params);
    }

    public void postPingBackToAM71(Map<String, String> params) {
        post(params);
    }

    /**
     * Builds a fresh LinkedHashMap on every call, so the field order is fixed and a caller's
     * putAll cannot alter the init params.
     */
    private Map<String, String> commonParams() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        PingBackInitParams p = mInitParams;
        map.put("mod", p.mod);
        map.put("r", p.r);
        map.put("stype", p.startType);
        map.put("isnewuser", p.isNewUser ? "1" : "0");
        map.put("entermode", p.enterMode);
        map.put("nosmallwindow", p.noSmallWindowPlay ? "1" : "0");
        map.put("de", mDE);
        String ab = PingBackUtils.getAbTest();
        // The abtest key is left out entirely when there are no A/B buckets, rather than sent with
        // an empty value.
        if (ab.length() > 0) {
            map.put("abtest", ab);
        }
        return map;
    }

    private void post(Map<String, String> params) {
        Map<String, String> all = commonParams();
        if (params != null) {
            // The event fields go in after the common ones, so an event that sends "mod" overrides
            // the common value while keeping its earlier position in the query.
            all.putAll(params);
        }
        // Built and logged before the URL check, so with no pingback.url set the query still
        // appears in the log.
        final String query = toQuery(all);
        final String base = System.getProperty("pingback.url");
        LogUtils.d(TAG, "pingback: ", query);
        if (base == null || base.length() == 0) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // A base that already contains a query is followed by "&", otherwise by "?".
                    // HttpURLConnection defaults to GET, and getResponseCode below is what
                    // actually sends the request.
                    conn = (HttpURLConnection) new URL(base + (base.contains("?") ? "&" : "?") + query).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    LogUtils.d(TAG, "pingback sent, code=", conn.getResponseCode());
                } catch (Exception e) {
                    // Any failure, from a bad URL to a time-out, is only logged; the pingback is
                    // not retried.
                    LogUtils.w(TAG, "pingback failed: ", e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Keys are appended as they are; only values are URL-encoded in UTF-8. For example {"a":"b
     * c","d":null} gives "a=b+c&d=".
     */
    static String toQuery(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Entries with a null key are skipped and leave no stray separator, because "&" is
            // added only once something is already written.
            if (e.getKey() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
                sb.append(e.getKey()).append('=');
            }
        }
        return sb.toString();
    }
}
