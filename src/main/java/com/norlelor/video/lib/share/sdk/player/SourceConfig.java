/*
 * Combines DataSource's album history lookups with VideoDataSource and KeyEventHelper, and adds
 * key event dispatch and a source type setter.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.DataSource;
import android.view.KeyEvent;
import com.norlelor.video.lib.share.sdk.player.data.VideoDataSource;

/** The source's key handling; it follows the play progress (KeyEventHelper) to seek from it. */
public interface SourceConfig extends DataSource, VideoDataSource, KeyEventHelper {
    boolean dispatchKeyEvent(KeyEvent event);
    void setSourceType(SourceType sourceType);

}
