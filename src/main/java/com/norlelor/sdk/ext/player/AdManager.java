/*
 * A lazily made singleton that queues each pingback as one colon-joined string and hands out the
 * queue in batches.
 */
package com.norlelor.sdk.ext.player;

import com.norlelor.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the pingbacks of the player's ads (shown, clicked, closed...) for an ad id; the sdk's
 * native side picks them up in order.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager sInstance;

    private final List<String> mPending = new ArrayList<>();

    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public synchronized void sendAdPingback(int type, int adId, String extra, int source) {
        Logger.debug(TAG, "sendAdPingback(type=" + type + ", adId=" + adId + ", extra=" + extra + ", source=" + source + ")");
        // The format is type:adId:source, plus :extra when extra is non-null; type 1, ad 42,
        // source 0 with extra "x" gives "1:42:0:x".
        mPending.add(type + ":" + adId + ":" + source + (extra != null ? ":" + extra : ""));
    }

    /** Takes the pingbacks sent since the last call. */
    public synchronized List<String> takePending() {
        // Copying and clearing run under the same lock as sendAdPingback, so each pingback is
        // taken exactly once.
        List<String> out = new ArrayList<>(mPending);
        mPending.clear();
        return out;
    }
}
