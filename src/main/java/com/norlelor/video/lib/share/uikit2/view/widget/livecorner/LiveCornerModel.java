/*
 * A plain holder of two public fields with no logic; callers set and read them directly.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.livecorner;

import com.norlelor.tvapi.type.LivePlayingType;

/**
 * The state of a live corner: before, playing or ended, and when the live ends.
 */
public class LiveCornerModel {
    public LivePlayingType livePlayingType;
    public long endTime;
}
