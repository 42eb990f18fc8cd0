package com.norlelor.video.lib.share.sdk.player.data;

import android.view.KeyEvent;
import com.norlelor.video.lib.share.sdk.player.SourceType;

public interface SourceConfig extends DataSource, VideoDataSource {
    boolean dispatchKeyEvent(KeyEvent arg0);
    void setSourceType(SourceType arg0);

}
