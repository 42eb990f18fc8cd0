/*
 * A ProgressBar forced into the platform's horizontal style: both constructors pass
 * progressBarStyleHorizontal as the default style attribute, and without it the bar would draw as
 * a spinning circle. The nested listener only renames SeekBarCallback.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The play progress bar of a media controller: progress, buffered part and length, in ms.
 */
public class SeekBarView extends ProgressBar {
    /**
     * The owner of the bar, asked to keep it shown while the user seeks.
     */
    public interface SeekbarListener extends SeekBarCallback {
    }

    public SeekBarView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
