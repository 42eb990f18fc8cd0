// Stands in for the native API library (universalapi JAPIGroup): sends each named call over HTTP to the base URL of
// the setting "universalapi.base_url" (default http://127.0.0.1:8360, this machine) and fills JAPIResult from the answer.
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class JAPIGroup {
    public static final String BASE_URL_SETTING = "universalapi.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8360";

    private final JAPIGroupConfig config;
    private final JAPIItemCallback groupCallback;
    private final Map<String, JAPIItemConfig> configs = new HashMap<String, JAPIItemConfig>();
    private final Map<String, JAPIItemCallback> callbacks = new HashMap<String, JAPIItemCallback>();
    private boolean useStrategy = true;

    public JAPIGroup(JAPIGroupConfig config, Object reserved, JAPIItemCallback groupCallback) {
        this.config = config;
        this.groupCallback = groupCallback;
    }

    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_SETTING);
        return url == null || url.isEmpty() ? DEFAULT_BASE_URL : url;
    }

    public synchronized void createAPIItem(String name, JAPIItemConfig itemConfig, JAPIItemCallback callback) {
        configs.put(name, itemConfig);
        callbacks.put(name, callback);
    }

    /** With the strategy off, a failed attempt is not retried. */
    public void setUseStrategy(boolean useStrategy) {
        this.useStrategy = useStrategy;
    }

    public void callSync(String name, JAPIResult result) {
        callSync(name, new Vector<String>(), result);
    }

    public void callSync(String name, Vector<String> params, JAPIResult result) {
        JAPIItemConfig itemConfig;
        JAPIItemCallback callback;
        synchronized (this) {
            itemConfig = configs.get(name);
            callback = callbacks.get(name);
        }
        if (itemConfig == null) {
            result.apiCode = -1;
            result.response = "no api item " + name;
            return;
        }
        if (callback == null) {
            callback = new JAPIItemCallback();
        }
        Vector<String> urlValues = callback.buildUrlParameters(params);
        String path = itemConfig.urlTemplate;
        int slots = path.split("%s", -1).length - 1;
        if (slots > 0) {
            // A slot with no value is sent empty.
            Object[] encoded = new Object[slots];
            for (int i = 0; i < slots; i++) {
                encoded[i] = encode(urlValues != null && i < urlValues.size() ? urlValues.get(i) : null);
            }
            path = String.format(path, encoded);
        }
        result.url = baseUrl() + "/" + path;

        Map<String, String> headers = new LinkedHashMap<String, String>();
        if (config.commonHeader != null) {
            headers.putAll(config.commonHeader);
        }
        if (groupCallback != null) {
            putAll(headers, groupCallback.buildHeaderParameters(params, name));
        }
        putAll(headers, callback.buildHeaderParameters(params, name));
        result.requestHeader = headers.toString();

        String body = null;
        if (itemConfig.requestType == JAPIInitializeDataType.APIRequestType.APIRequestType_POST) {
            body = callback.buildPostParameters(params);
            if (body == null) {
                body = "";
            }
        }

        JAPIExcutionData data = new JAPIExcutionData();
        result.executionData = data;
        int attempts = useStrategy ? 1 + Math.max(0, config.retryCount) : 1;
        for (int i = 0; i < attempts; i++) {
            long start = System.currentTimeMillis();
            data.network_try_count++;
            JAPIExcutionData.NetworkDataItem item = new JAPIExcutionData.NetworkDataItem();
            data.networkDataItems.add(item);
            try {
                send(result, headers, body);
                item.total_time_ms = System.currentTimeMillis() - start;
                result.apiCode = 0;
                return;
            } catch (IOException e) {
                item.total_time_ms = System.currentTimeMillis() - start;
                result.httpCode = 0;
                result.apiCode = -1;
                result.response = "";
            }
        }
    }

    private void send(JAPIResult result, Map<String, String> headers, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(result.url).openConnection();
        try {
            conn.setConnectTimeout((int) config.connectTimeout);
            conn.setReadTimeout((int) config.readTimeout);
            conn.setRequestMethod(body != null ? "POST" : "GET");
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            result.response = in == null ? "" : read(in);
            result.httpCode = code;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static void putAll(Map<String, String> to, Map<String, String> from) {
        if (from != null) {
            to.putAll(from);
        }
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
