/*
 * Builds the speed content holder and the common setting panel that can wrap it, each returned in
 * a ContentHolder with a fixed key and type. Callers make the rate holder first and pass it to
 * createPanel to have it placed in the panel.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Makes the common setting panel: a CommonSettingContent around a speed content, with a title
 * when asked for.
 */
public class DefaultContent implements SeekbarContent {
    /** Holder types of the panel's contents. */
    public static final int TYPE_RATE = 1;
    public static final int TYPE_COMMON = 2;

    @Override
    public ContentHolder createHolder(Context context, ViewLayoutConfig config, IVideo video) {
        // The speed content gets the speed title; the video argument is not passed to it.
        String title = context.getString(R.string.detail_tab_content_tag_speed);
        return new ContentHolder("rate", TYPE_RATE, new SpeedSettingContent(context, config, title));
    }

    @Override
    public ContentHolder createPanel(Context context, ViewLayoutConfig config, IVideo video, ContentHolder rateHolder, int layout,
                                     boolean showTitle, ContentListener listener) {
        // Without a title the panel gets an empty string, not null.
        String title = showTitle ? context.getString(R.string.detail_tab_content_tag_common) : "";
        CommonSettingContent content = new CommonSettingContent(context, config, title, video, layout, listener);
        // A null rate holder leaves the panel without a speed part.
        if (rateHolder != null) {
            content.setRateHolder(rateHolder);
        }
        return new ContentHolder("common", TYPE_COMMON, content);
    }
}
