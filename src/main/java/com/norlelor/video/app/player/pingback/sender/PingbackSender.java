/*
 * Each method fills a small map of known values for one tip event and hands it to send. send looks
 * up the filter class through PingbackManager, and that filter then picks the keys and posts the
 * pingback. The login variants reuse the typed methods with a null host.
 */
package com.norlelor.video.app.player.pingback.sender;

import com.norlelor.cache.CacheStore;
import com.norlelor.video.app.player.pingback.PingbackKeyFilter;
import com.norlelor.video.app.player.pingback.PingbackManager;
import com.norlelor.video.app.player.pingback.basic.DefaultPingbackKeys;
import com.norlelor.video.app.player.pingback.report.QpidPingbackKeys;
import com.norlelor.video.app.player.pingback.report.RtSeatViptypePingbackKeys;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * Show pingbacks of the player tips.
 */
public class PingbackSender {
    private static final String TAG = "Player/Pingback/PingbackSender";

    public void sendAdShowPingback(CacheStore host) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bstp", "1");
        params.put("qtcurl", "player");
        params.put("block", "ad_tip");
        // The registered DefaultPingbackKeys decides which of these three keys go out.
        send(DefaultPingbackKeys.class, params);
    }

    public void sendTipShowPingback(IVideo video, CacheStore host) {
        sendTypedTipShowPingback(video, host, "tip");
    }

    public void sendLoginTipShowPingback(IVideo video) {
        sendTypedTipShowPingback(video, null, "login_tip");
    }

    public void sendTypedTipShowPingback(IVideo video, CacheStore host, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("qtcurl", "player");
        params.put("block", type);
        // video must not be null: its channel id and tv id are read here.
        params.put("c1", String.valueOf(video.getChannelId()));
        params.put("qpid", video.getTvId());
        send(QpidPingbackKeys.class, params);
    }

    public void sendTipClickPingback(IVideo video, CacheStore host) {
        // Same tip click with seat ok; the action variant differs only in the seat.
        sendTypedTipClickPingback(video, host, "tip", "ok");
    }

    public void sendTipActionClickPingback(IVideo video, CacheStore host) {
        sendTypedTipClickPingback(video, host, "tip", "action");
    }

    public void sendLoginTipClickPingback(IVideo video) {
        sendTypedTipClickPingback(video, null, "login_tip", "ok");
    }

    /**
     * A click (t=20) on a tip of the type; seat names what was clicked.
     */
    public void sendTypedTipClickPingback(IVideo video, CacheStore host, String type, String seat) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("block", type);
        // These values are fixed for every tip click; only block, rseat and c1 vary with the call.
        params.put("rt", "i");
        params.put("rseat", seat);
        params.put("rpage", "player");
        params.put("c1", String.valueOf(video.getChannelId()));
        send(RtSeatViptypePingbackKeys.class, params);
    }

    private void send(Class<? extends PingbackKeyFilter> kind, Map<String, String> params) {
        if (LogUtils.mIsDebug) {
            // Logs the map before filtering, so it can show keys that the filter then drops.
            LogUtils.d(TAG, "send " + kind.getSimpleName() + " " + params);
        }
        // The filter may be built here on first use if PingbackManager.init has not yet run.
        PingbackManager.get(kind).send(params);
    }
}
