/*
 * The contract for a settings panel over the player: show it for a video, update its progress or
 * scale, pass on pause and play, and hide it.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * A setting panel shown over the player (speed, just look, loop).
 */
public interface SettingController {
    void show(Context context, IVideo video, boolean isShowTitle);

    void refresh();

    boolean isShowing();

    void hide();

    void hideRate();

    void setProgress(int progress);

    void setScale();

    void pause();

    void play();
}
