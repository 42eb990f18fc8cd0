/*
 * Wraps the decoded picture in a full-size image view. showIn adds it to the container and arms a
 * timer on the main looper, and hide disarms the timer and detaches the view.
 */
package com.norlelor.video.app.epg.home.ads.focus;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The start-screen ad's picture: it fills the start screen's container for the ad's duration,
 * then the listener hears that the ad finished.
 */
public class StartScreenAdView implements FocusImageAdView {
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoHideDelay;
    private AdStateListener listener;
    /**
     * Only tells the listener; it does not remove the view, which stays until hide runs.
     */
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onFinished();
            }
        }
    };

    public StartScreenAdView(Context context, Bitmap picture) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(picture);
    }

    @Override
    public void showIn(ViewGroup container) {
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With no delay set the value is 0, and the finish runs as soon as the main looper reaches
        // it.
        handler.postDelayed(finish, autoHideDelay);
    }

    @Override
    public void hide() {
        // Removing the pending finish first keeps the listener from hearing onFinished after the
        // ad was hidden.
        handler.removeCallbacks(finish);
        if (imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
    }

    @Override
    public void setAutoHideDelay(long delayMillis) {
        autoHideDelay = delayMillis;
    }

    @Override
    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Never consumes a key, so the manager's dispatchKeyEvent returns false for this view.
        return false;
    }
}
