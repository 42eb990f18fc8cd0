/*
 * Plain holder with no logic: each field is read and written only through its own getter and
 * setter. Nothing here keeps the two bitmaps or the title in step with the stored
 * RecommendationBuilder, so a caller that changes one side must update the other.
 */
package com.norlelor.video.app.epg.androidtv;

import android.graphics.Bitmap;

import com.norlelor.video.app.epg.androidtv.recommendation.RecommendationBuilder;

/**
 * One recommendation of the launcher row: its id, title, builder and pictures.
 */
public class NotificationModel {
    private String id;
    /**
     * Builds the launcher notification for this entry; its id is an int, separate from this
     * model's String id.
     */
    private RecommendationBuilder notificationBuilder;
    private Bitmap bitmap;
    private Bitmap bgBitmap;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RecommendationBuilder getNotificationBuilder() {
        return notificationBuilder;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setNotificationBuilder(RecommendationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
