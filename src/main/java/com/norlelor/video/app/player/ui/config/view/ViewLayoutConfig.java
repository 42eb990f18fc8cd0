/*
 * Describes a view's frame-layout parameters and its icon drawable resource.
 */
package com.norlelor.video.app.player.ui.config.view;

import android.widget.FrameLayout;

public interface ViewLayoutConfig {
    FrameLayout.LayoutParams getLayoutParams();

    int getIconResId();
}
