/*
 * Plain mutable holder that pairs an image file path with its EPGData. Both fields start null, and
 * the setters accept null.
 */
package com.norlelor.video.app.epg.startup;

import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * The operation image shown at start-up: the downloaded image file and the EPG data it links to.
 */
public class StartOperateImageModel {
    private String imagePath;
    private EPGData epgData;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public EPGData getEpgData() {
        return epgData;
    }

    public void setEpgData(EPGData epgData) {
        this.epgData = epgData;
    }
}
