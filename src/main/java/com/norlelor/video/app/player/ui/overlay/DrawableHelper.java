/*
 * Reads a background drawable's padding into a new Rect, giving an empty Rect when the drawable is
 * null, and logs the result when debug logging is on.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class DrawableHelper
{
    public static Rect getBgDrawablePaddings(final Drawable drawable) {
        final Rect rect = new Rect();
        if (drawable != null) {
            drawable.getPadding(rect);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("AlbumDetail/UI/UiHelper", "getBgDrawablePaddings: " + rect);
        }
        return rect;
    }
}
