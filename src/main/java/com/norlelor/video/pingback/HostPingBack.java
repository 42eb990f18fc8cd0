/*
 * An eager singleton that turns each start-up or health event into one ordered parameter map and
 * posts it through PingBack. Every map starts in event(), which sets the fixed type fields, the
 * host version from OutifManager and the milliseconds elapsed since mInitTime. The public senders
 * then add their own fields. init should run first, because it stores the context and restarts the
 * elapsed clock.
 */
package com.norlelor.video.pingback;

import android.content.Context;
import android.os.SystemClock;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Start-up pingbacks of the host: application create and complete, the plugin setup steps, the
 * Home key, low memory and crashes. Each event is one pingback of the app's PingBack, tagged with
 * the host version and the milliseconds since init.
 */
public class HostPingBack {
    private static final HostPingBack sInstance = new HostPingBack();

    private Context mContext;
    /**
     * Set when the class loads, so events sent before init still carry a time measured from class
     * loading; init resets it.
     */
    private long mInitTime = SystemClock.elapsedRealtime();

    public static HostPingBack getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so td
        // is a stable duration.
        mInitTime = SystemClock.elapsedRealtime();
    }

    public void sendHostCreate(boolean isOneApk) {
        Map<String, String> params = event("host_create");
        // Flags are sent as the strings "1" or "0", as success is below.
        params.put("oneapk", isOneApk ? "1" : "0");
        send(params);
    }

    public void sendEpgInitEnd() {
        send(event("epg_init_end"));
    }

    public void sendHostComplete(String info) {
        Map<String, String> params = event("host_complete");
        params.put("info", info);
        send(params);
    }

    public void sendLaunchCreate(Context context) {
        send(event("launch_create"));
    }

    public void sendSmallStart(Context context, String from) {
        Map<String, String> params = event("small_start");
        params.put("from", from);
        send(params);
    }

    public void sendSmallProgress(String from, String step) {
        Map<String, String> params = event("small_progress");
        params.put("from", from);
        params.put("step", step);
        send(params);
    }

    public void sendSmallFailed(String from, String msg) {
        Map<String, String> params = event("small_failed");
        params.put("from", from);
        params.put("msg", msg);
        send(params);
    }

    public void sendSmallComplete(String from, Context context, boolean success) {
        Map<String, String> params = event("small_complete");
        params.put("from", from);
        params.put("success", success ? "1" : "0");
        // The plugin state is read from OutifManager's start-up info when the pingback is built,
        // so it reflects the state at send time.
        params.put("plugin_state", OutifManager.getStartUpInfo().getPluginState());
        send(params);
    }

    public void sendSmallCrash(String errorMsg, String availMem) {
        Map<String, String> params = event("small_crash");
        params.put("msg", errorMsg);
        params.put("mem", availMem);
        send(params);
    }

    public void sendHomeKeyPressed(String pageType) {
        Map<String, String> params = event("home_key");
        params.put("page", pageType);
        send(params);
    }

    public void sendLowMemory() {
        send(event("low_memory"));
    }

    private Map<String, String> event(String type) {
        // LinkedHashMap keeps insertion order, so the common fields come first and each sender's
        // fields follow in the order they were put.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("t", "host");
        params.put("ct", type);
        params.put("hostv", OutifManager.getHostBuild().getHostVersion());
        // For example, init at 10000 ms elapsed and an event at 12500 ms give td "2500".
        params.put("td", String.valueOf(SystemClock.elapsedRealtime() - mInitTime));
        return params;
    }

    private void send(Map<String, String> params) {
        // Posting is left entirely to PingBack; this class neither queues nor retries.
        PingBack.getInstance().postPingBackToLongYuan(params);
    }
}
