package com.norlelor.video.lib.share.sdk.player.data;

import android.view.KeyEvent;

public interface SourceConfig {
    Object dispatchKeyEvent(KeyEvent arg0);

}
