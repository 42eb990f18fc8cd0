/*
 * Fetches the start-screen ad on a worker thread, decodes its picture, builds the view on the main
 * thread, then shows it on request. State lives in one process-wide instance: refresh clears it,
 * setAdView fills it, showAd marks it showing, and release and clear empty it. The listener may be
 * set before or after the view arrives; either way the view receives it.
 */
package com.norlelor.video.app.epg.home.ads.focus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norvabex.ads.AdsClient;
import com.norvabex.ads.CupidAd;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The start-screen ad: refresh asks the ad client for it and notes the time, showAd puts the
 * prepared ad view in the start screen's container or reports that there is none. The loaded ad's
 * view is handed in with setAdView on the main thread.
 */
public class AdsDataManager {
    private static final String TAG = "home/AdsDataManager";
    private static final AdsDataManager INSTANCE = new AdsDataManager();
    private AdStateListener listener;
    /**
     * Taken from elapsedRealtime, so it counts from boot and does not jump when the wall clock is
     * changed.
     */
    private long loadStartTime;
    private FocusImageAdView adView;
    private boolean showing;

    public static AdsDataManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        // Resetting before the fetch means a showAd call made while loading reports no ad rather
        // than showing the previous one.
        loadStartTime = SystemClock.elapsedRealtime();
        adView = null;
        showing = false;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<CupidAd> ads = AdsClient.fetchStartScreenAds();
                // With no ad the listener hears nothing here; it learns of the absence only when
                // showAd finds no view.
                if (ads.isEmpty()) {
                    LogUtils.d(TAG, "refresh, no start screen ad");
                    return;
                }
                // Only the first ad of the list is used.
                final CupidAd ad = ads.get(0);
                final Bitmap picture;
                try (InputStream in = new URL(ad.getImageUrl()).openStream()) {
                    picture = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LogUtils.e(TAG, "refresh, ad picture failed: " + e);
                    return;
                }
                if (picture == null) {
                    return;
                }
                // The picture is fetched off the main thread, but the view is built and handed in
                // on it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        StartScreenAdView view = new StartScreenAdView(AppRuntimeEnv.get().getApplicationContext(), picture);
                        // The duration is taken as seconds: a duration of 5 gives an auto-hide
                        // delay of 5000 ms.
                        view.setAutoHideDelay(ad.getDuration() * 1000L);
                        setAdView(view);
                    }
                });
            }
        });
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
        // Keys go to the ad only while it is showing; otherwise the event is left for the caller.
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
