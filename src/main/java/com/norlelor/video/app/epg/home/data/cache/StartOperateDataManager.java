/*
 * Holds one start-screen operation image. The setter stores any model, and the getter checks the
 * picture file on every call, so a file removed after set makes it return null.
 */
package com.norlelor.video.app.epg.home.data.cache;

import com.norlelor.video.app.epg.startup.StartOperateImageModel;

import java.io.File;

/**
 * The operation image of the start screen, once its picture is on disk.
 */
public class StartOperateDataManager {
    private static final StartOperateDataManager INSTANCE = new StartOperateDataManager();
    private StartOperateImageModel model;

    public static StartOperateDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null model clears it.
     */
    public synchronized void setStartOperateImageModel(StartOperateImageModel model) {
        this.model = model;
    }

    /** The image with its picture on disk, or null. */
    public synchronized StartOperateImageModel getStartOperateImageModel() {
        if (model != null && model.getImagePath() != null && new File(model.getImagePath()).exists()) {
            return model;
        }
        return null;
    }
}
