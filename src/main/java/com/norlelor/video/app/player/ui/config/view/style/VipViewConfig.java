/*
 * Gives an icon drawable with no layout parameters.
 */
package com.norlelor.video.app.player.ui.config.view.style;

import android.widget.FrameLayout;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;

public class VipViewConfig implements ViewLayoutConfig {
    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        // Returns null on every call, so callers get no layout parameters from this config.
        return null;
    }

    @Override
    public int getIconResId() {
        return R.drawable.player_vip_icon;
    }
}
