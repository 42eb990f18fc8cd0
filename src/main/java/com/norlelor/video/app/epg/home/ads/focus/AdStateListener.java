/*
 * Callbacks a start-screen ad sends as it loads, shows and ends.
 */
package com.norlelor.video.app.epg.home.ads.focus;

/**
 * Progress of the start-screen ad.
 */
public interface AdStateListener {
    void onNoAd();

    void onTimeOut();

    void onFinished();

    void onError();

    void onDataPrepared();
}
