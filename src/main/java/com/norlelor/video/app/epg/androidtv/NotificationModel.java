package com.norlelor.video.app.epg.androidtv;

import android.graphics.Bitmap;

import com.norlelor.video.app.epg.androidtv.recommendation.RecommendationBuilder;

public class NotificationModel {
    private String id;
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
}
