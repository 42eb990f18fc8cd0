/*
 * Converts dp to whole pixels by the screen density, rounding half up: 10 dp at density 2.75 is
 * 27.5 + 0.5, truncated to 28.
 */
package com.norlelor.video.albumlist.utils;

import android.content.Context;

public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
