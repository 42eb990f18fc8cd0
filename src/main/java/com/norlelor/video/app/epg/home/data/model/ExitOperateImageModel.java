/*
 * A mutable bean pairing an EPGData with a String path. Both fields start null and are set
 * independently, so a reader must handle either one being absent.
 */
package com.norlelor.video.app.epg.home.data.model;

import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * One operation image of the exit dialog: the resource it shows and its picture on disk.
 */
public class ExitOperateImageModel {
    private EPGData epgData;
    private String imagePath;

    public EPGData getEpgData() {
        return epgData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setEpgData(EPGData epgData) {
        this.epgData = epgData;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
