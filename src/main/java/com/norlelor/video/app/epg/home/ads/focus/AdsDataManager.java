package com.norlelor.video.app.epg.home.ads.focus;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The start-screen ad: refresh starts a load and notes its time, showAd puts the prepared ad view
 * in the start screen's container or reports that there is none. An ad view is handed in with
 * setAdView once the ad is loaded.
 */
public class AdsDataManager {
    private static final String TAG = "home/AdsDataManager";
    private static final AdsDataManager INSTANCE = new AdsDataManager();
    private AdStateListener listener;
    private long loadStartTime;
    private FocusImageAdView adView;
    private boolean showing;

    public static AdsDataManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        loadStartTime = SystemClock.elapsedRealtime();
        adView = null;
        showing = false;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public void setAdStateListener(AdStateListener listener) {
        this.listener = listener;
        if (adView != null) {
            adView.setListener(listener);
        }
    }

    /** The loaded ad's view; the listener hears that data is ready. */
    public void setAdView(FocusImageAdView view) {
        adView = view;
        if (view != null) {
            view.setListener(listener);
            if (listener != null) {
                listener.onDataPrepared();
            }
        }
    }

    public void showAd(ViewGroup container) {
        if (adView == null) {
            LogUtils.d(TAG, "showAd, no ad loaded");
            if (listener != null) {
                listener.onNoAd();
            }
            return;
        }
        adView.showIn(container);
        showing = true;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return showing && adView != null && adView.onKeyEvent(event);
    }

    public void release() {
        if (adView != null && showing) {
            adView.hide();
        }
        showing = false;
        adView = null;
    }

    public void clear() {
        release();
        listener = null;
    }
}
