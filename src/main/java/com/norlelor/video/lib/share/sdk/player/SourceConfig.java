package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.DataSource;
import android.view.KeyEvent;
import com.norlelor.video.lib.share.sdk.player.data.VideoDataSource;

public interface SourceConfig extends DataSource, VideoDataSource {
    boolean dispatchKeyEvent(KeyEvent arg0);
    void setSourceType(SourceType arg0);

}
