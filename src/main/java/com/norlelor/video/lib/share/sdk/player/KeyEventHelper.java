package com.norlelor.video.lib.share.sdk.player;

import android.view.View;

public interface KeyEventHelper {
    void setMaxProgress(int arg0, int arg1);
    void setProgress(int arg0, boolean arg1);

    interface OnSkipChangeListener {
        default void onSkipChange(View view, boolean trickPlay) {}
    }
}
