/*
 * Turns the shared current ad into one callback: onAdEmpty with no ad or path, onAdImageFailed
 * when no picture decodes, onAdRequestFailed when the download throws, and otherwise onAdLoaded
 * with the bitmap. The local path decodes on the caller's thread; the online loader downloads on a
 * worker thread and calls back there.
 */
package com.norlelor.video.app.epg.home.ads.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.norlelor.video.app.epg.home.ads.model.ExitAppAdModel;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

import java.io.File;

/**
 * Loads the exit dialog's ad: the ad last handed in (setAd), its picture read from the local file
 * or, when only a url is known, fetched by the online loader. The callback hears the result.
 */
public class ExitAppAdPresenter {

    public interface Callback {
        void onAdLoaded(ExitAppAdModel model, Bitmap bitmap);

        void onAdRequestFailed();

        void onAdEmpty();

        void onAdImageFailed();
    }

    /**
     * Static, so setAd changes what every presenter and loader loads next.
     */
    private static ExitAppAdModel currentAd;
    private Callback callback;
    private final OnlineAdLoader onlineAdLoader = new OnlineAdLoader();

    /** The ad to show next time the exit dialog opens. */
    public static void setAd(ExitAppAdModel ad) {
        currentAd = ad;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public OnlineAdLoader getOnlineAdLoader() {
        return onlineAdLoader;
    }

    public void loadLocalAd() {
        ExitAppAdModel ad = currentAd;
        if (ad == null || TextUtils.isEmpty(ad.getImagePath())) {
            if (callback != null) {
                callback.onAdEmpty();
            }
            return;
        }
        // A missing file and a file that fails to decode both yield a null bitmap, and so
        // onAdImageFailed.
        deliver(ad, new File(ad.getImagePath()).exists() ? BitmapFactory.decodeFile(ad.getImagePath()) : null);
    }

    private void deliver(ExitAppAdModel ad, Bitmap bitmap) {
        // Without a callback the result is dropped.
        if (callback == null) {
            return;
        }
        if (bitmap == null) {
            callback.onAdImageFailed();
        } else {
            callback.onAdLoaded(ad, bitmap);
        }
    }

    /** Fetches the picture of an ad that is known by url only. */
    public class OnlineAdLoader {
        public void load() {
            final ExitAppAdModel ad = currentAd;
            // With no url, the local file is tried instead, on the caller's thread.
            if (ad == null || TextUtils.isEmpty(ad.getImageUrl())) {
                loadLocalAd();
                return;
            }
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try (java.io.InputStream in = new java.net.URL(ad.getImageUrl()).openStream()) {
                        // Runs on the worker thread, so the callback is invoked there as well.
                        deliver(ad, BitmapFactory.decodeStream(in));
                    } catch (Exception e) {
                        // Url and stream errors end here; a stream that opens but does not decode
                        // goes through deliver instead.
                        if (callback != null) {
                            callback.onAdRequestFailed();
                        }
                    }
                }
            });
        }
    }
}
