// Stands in for the network-diagnosis native library's basic tests (universalnd JNDBasicMgr): name lookups with the
// platform resolver and a timed download.
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;

public class JNDBasicMgr {
    private final long timeoutMs;

    JNDBasicMgr(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void dnsLab(String tag, JNDBasicResult result, JNDOperationCallback callback) {
        nsLookup("localhost", tag, result, callback);
    }

    public void nsLookup(String url, String tag, JNDBasicResult result, JNDOperationCallback callback) {
        String host = url.contains("://") ? url.replaceFirst("^\\w+://", "").replaceFirst("[:/].*$", "") : url;
        try {
            result.strJsonResult = "{\"host\":\"" + host + "\",\"ips\":\"" + Arrays.toString(InetAddress.getAllByName(host)) + "\"}";
        } catch (Exception e) {
            result.strJsonResult = "{\"host\":\"" + host + "\",\"error\":\"" + e + "\"}";
        }
    }

    public void thirdSpeed(String url, String tag, JNDBasicResult result, JNDOperationCallback callback) {
        long start = System.currentTimeMillis();
        long bytes = 0;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout((int) timeoutMs);
            conn.setReadTimeout((int) timeoutMs);
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while (!callback.isCanceled() && (n = in.read(buf)) > 0) {
                bytes += n;
            }
            in.close();
            conn.disconnect();
            result.strJsonResult = "{\"url\":\"" + url + "\",\"bytes\":" + bytes + ",\"ms\":" + (System.currentTimeMillis() - start) + "}";
        } catch (Exception e) {
            result.strJsonResult = "{\"url\":\"" + url + "\",\"error\":\"" + e + "\"}";
        }
    }
}
