/*
 * Two-step builder: createHolder makes the speed content in a ContentHolder, and createPanel makes
 * the panel around that holder, given a layout, a title flag and a click listener.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;

import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Builds the setting panel shown over the seek bar: the speed content, and the panel holding it.
 */
public interface SeekbarContent extends Content {
    ContentHolder createHolder(Context context, ViewLayoutConfig config, IVideo video);

    ContentHolder createPanel(Context context, ViewLayoutConfig config, IVideo video, ContentHolder rateHolder, int layout,
                              boolean showTitle, ContentListener listener);
}
