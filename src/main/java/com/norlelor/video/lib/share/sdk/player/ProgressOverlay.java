/*
 * Drives a progress bar: the maximum and the seekable maximum, the current and secondary progress,
 * and the head and tail marks.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface ProgressOverlay {
    void setMaxProgress(int maxProgress, int maxSeekableProgress);
    void setProgress(int progress, boolean force, boolean updateText);
    void setHeadAndTailProgress(int headProgress, int tailProgress);
    void setSecondaryProgress(int progress);

}
