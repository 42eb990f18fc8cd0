/*
 * Keeps the exit-dialog operation images and hands them out round-robin, skipping any whose file
 * is missing; next is where the following search starts. Every method locks the instance, so a set
 * and a get never interleave.
 */
package com.norlelor.video.app.epg.home.data.cache;

import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The operation images of the exit dialog whose pictures are on disk; each request gives the next
 * one in turn.
 */
public class OperateDataManager {
    private static final OperateDataManager INSTANCE = new OperateDataManager();
    private final List<ExitOperateImageModel> images = new ArrayList<>();
    private int next;

    public static OperateDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setExitOperateImages(List<ExitOperateImageModel> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        // A new list restarts the rotation at its first image.
        next = 0;
    }

    /** How many images have their picture file on disk. */
    public synchronized int getLocalImageCount() {
        int count = 0;
        for (ExitOperateImageModel m : images) {
            if (m.getImagePath() != null && new File(m.getImagePath()).exists()) {
                count++;
            }
        }
        return count;
    }

    /** The next image with a picture on disk, or null. */
    public synchronized ExitOperateImageModel getExitOperateImageModel() {
        for (int i = 0; i < images.size(); i++) {
            ExitOperateImageModel m = images.get((next + i) % images.size());
            if (m.getImagePath() != null && new File(m.getImagePath()).exists()) {
                // For example, with images a, b, c, b's file gone and next at 1: b is skipped, c
                // is returned and next becomes (1+1+1)%3 = 0, so a comes next. An empty list skips
                // the loop and gives null.
                next = (next + i + 1) % images.size();
                return m;
            }
        }
        return null;
    }
}
