/*
 * Holds one video entry's program data, attributes, label and playback state in a mutable bean
 * filled through setters; only toString derives a value.
 */
package com.norlelor.video.player.lib.data.provider.AIWatch;

import com.norlelor.tvapi.tv3.result.model.Attrs;
import com.norlelor.tvapi.tv3.result.model.EPGData;

public class AIWatchVideoItem {

    enum VideoPlayState {
        NONE,
        PREPARING,
        PLAYING,
        FINISHED,
        ERROR
    }

    private EPGData epgData;
    private Attrs attrs;
    private String label;
    /**
     * Starts at NONE and, being public with no accessor, is written directly by callers.
     */
    public VideoPlayState playState = VideoPlayState.NONE;

    public EPGData getEpgData() {
        return epgData;
    }

    public Attrs getAttrs() {
        return attrs;
    }

    public void setEpgData(EPGData epgData) {
        this.epgData = epgData;
    }

    public void setAttrs(Attrs attrs) {
        this.attrs = attrs;
    }

    @Override
    public String toString() {
        // Throws NullPointerException unless setEpgData was first given a non-null value.
        return epgData.toAlbum().toString();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
