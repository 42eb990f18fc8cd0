/*
 * Wraps one EPGData that is fixed at construction and may be null. IAlbumInfoHelper takes this
 * wrapper for its card texts, flags and Album conversion.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * An EPG entry shown as an album card.
 */
public class AlbumData {
    private final EPGData epgData;

    public AlbumData(EPGData epgData) {
        this.epgData = epgData;
    }

    public EPGData getEpgData() {
        return epgData;
    }
}
