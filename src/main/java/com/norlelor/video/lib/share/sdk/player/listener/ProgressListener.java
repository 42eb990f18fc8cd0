/*
 * Reports a position for a view; the default does nothing, so override only when needed.
 */
package com.norlelor.video.lib.share.sdk.player.listener;

import android.view.View;

public interface ProgressListener {
    default void onProgressChanged(View view, int position) {}

}
