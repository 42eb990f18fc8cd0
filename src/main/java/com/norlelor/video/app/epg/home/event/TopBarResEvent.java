/*
 * An immutable event wrapping one EPGData set at construction; null is allowed, and the getter
 * returns it unchanged.
 */
package com.norlelor.video.app.epg.home.event;

import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * The resource the top bar should show, or null to show none.
 */
public class TopBarResEvent {
    private final EPGData epgData;

    public TopBarResEvent(EPGData epgData) {
        this.epgData = epgData;
    }

    public EPGData getEpgData() {
        return epgData;
    }
}
