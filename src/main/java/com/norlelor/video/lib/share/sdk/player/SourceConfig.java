package com.norlelor.video.lib.share.sdk.player;

import android.view.KeyEvent;

public interface SourceConfig {
    Object dispatchKeyEvent(KeyEvent arg0);
    void setSourceType(SourceType arg0);

}
