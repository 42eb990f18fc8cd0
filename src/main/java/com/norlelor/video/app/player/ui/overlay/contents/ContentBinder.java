/*
 * Lets a content fill its part of a CommonSettingContent's view, returning the bound view and the
 * view to focus.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.view.View;

/**
 * A content drawn inside another content's view: it binds its part of that view and names the
 * view that takes the focus.
 */
public interface ContentBinder {
    View bindView(View parentView, CommonSettingContent parent);

    View getFocusView();
}
