/*
 * Panel contract that also receives playback progress against the total duration.
 */
package com.norlelor.video.player.ui.ad.hint;

public abstract interface ProgressListener extends PanelListener {
    abstract void onProgress(int progress, int duration);
}
