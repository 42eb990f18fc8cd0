/*
 * Shows a start-screen image and turns OK presses into a finish callback. show must run first: it
 * records the model that dispatchKeyEvent later checks and adds a full-size ImageView to the
 * container. The host forwards key events to dispatchKeyEvent and registers an OnFinishListener.
 * Without a listener, OK is still consumed but nothing happens.
 */
package com.norlelor.video.app.epg.home.menuguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlelor.video.app.epg.startup.StartOperateImageModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The operation image of the start screen. OK on it finishes the start screen asking for the
 * page the image links to.
 */
public class StartOperateView {
    private static final String TAG = "StartOperateView";

    public interface OnFinishListener {
        void onFinished(boolean nextActivity);
    }

    private OnFinishListener finishListener;
    private StartOperateImageModel model;

    public void show(Context context, ViewGroup container, Bitmap bitmap, StartOperateImageModel model) {
        // Kept so key handling can tell whether the image links anywhere; a later show replaces
        // it.
        this.model = model;
        ImageView image = new ImageView(context);
        // FIT_XY stretches the bitmap to the container and ignores its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(bitmap);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /** OK on an image that links somewhere is consumed; every other key is not. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ok = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        // Before show, or when the model lacks EPG data, OK is passed on to the host.
        if (!ok || model == null || model.getEpgData() == null) {
            return false;
        }
        // Fires on key up only, so one press gives one callback; the down event is still consumed.
        if (event.getAction() == KeyEvent.ACTION_UP && finishListener != null) {
            LogUtils.d(TAG, "start operate image clicked");
            finishListener.onFinished(true);
        }
        // Both down and up are reported as handled, so the host acts on neither.
        return true;
    }
}
