/*
 * Contract for one overlay ad panel. It builds its views inside a given parent, takes its ad item,
 * listeners and scale from the caller, and follows playback pause and restart. It also reports its
 * visibility and on-screen area, so callers can test it against other ads.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.player.ui.AdStateListener;

/**
 * One ad panel drawn over the playing video (GifAdPanel); AdVideoInOverlay holds one per ad type.
 */
public interface AdPanel {
    void initView(Context context, ViewGroup parent);

    void onPrepare();

    boolean clickInteractionAd();

    void reset();

    Rect getAdArea();

    void setAdData(AdItem adItem);

    void notifyRestart();

    void notifyPause();

    void setTextHalfScale(boolean half);

    void setAdStateListener(AdStateListener listener);

    void setClickListener(AdClickListener listener);

    boolean isAdVisible();

    void dismissBandAid();

    void setScale(float scaleW, float scaleH);

    void setStateTimerCallback(OverlayVisibilityListener callback);
}
