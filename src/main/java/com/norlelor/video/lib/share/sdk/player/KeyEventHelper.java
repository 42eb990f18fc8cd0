/*
 * Tracks seek progress against a maximum and a seekable maximum; its skip-change listener defaults
 * to doing nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.view.View;

public interface KeyEventHelper {
    void setMaxProgress(int maxProgress, int maxSeekableProgress);
    void setProgress(int progress, boolean force);

    interface OnSkipChangeListener {
        default void onSkipChange(View view, boolean trickPlay) {}
    }
}
