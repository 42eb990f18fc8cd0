/*
 * Seek begin, end, cancel and progress callbacks, each with its view; all are no-ops unless
 * overridden.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.view.View;

public interface OnSeekListener {
    default void onSeekBegin(View view, int position) {}
    default void onSeekEnd(View view, int position) {}
    default void onSeekCancel(View view, int position) {}
    default void onProgressChanged(View view, int progress) {}

}
