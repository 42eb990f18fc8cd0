/*
 * Each setter stores one value and returns the same builder, so calls chain in any order. Only
 * build reads the collected state, and calling it again makes a fresh Notification from the
 * current values. build hands context straight to Notification.Builder, so setContext must come
 * first, and posting the result needs a valid small icon set through setSmallIcon.
 */
package com.norlelor.video.app.epg.androidtv.recommendation;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Builds one recommendation of the Android TV launcher row: a notification of the recommendation
 * category with its title, picture, background and the intent it opens.
 */
public class RecommendationBuilder {
    private Context context;
    private int smallIcon;
    /**
     * Kept for callers through getId; build never puts it into the notification.
     */
    private int id;
    private int priority;
    private String title;
    private String logoUrl;
    private String backgroundUrl;
    private Bitmap bitmap;
    private Bitmap backgroundBitmap;
    private PendingIntent intent;

    public RecommendationBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public RecommendationBuilder setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public RecommendationBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public int getId() {
        return id;
    }

    public RecommendationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public RecommendationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public RecommendationBuilder setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        return this;
    }

    public RecommendationBuilder setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
        return this;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public RecommendationBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public RecommendationBuilder setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
        return this;
    }

    public RecommendationBuilder setIntent(PendingIntent intent) {
        this.intent = intent;
        return this;
    }

    public Notification build() {
        Bundle extras = new Bundle();
        // The URL goes into the extras only when set, so the launcher can fetch the background
        // itself; otherwise the extras bundle stays empty.
        if (backgroundUrl != null) {
            extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, backgroundUrl);
        }
        // Ongoing keeps the card from being swiped away, local-only keeps it off paired devices,
        // and the recommendation category is what places it in the launcher's row.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentIntent(intent)
                .setPriority(priority)
                .setOngoing(true)
                .setLocalOnly(true)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setSmallIcon(smallIcon)
                .setExtras(extras);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        // A background bitmap is shown through BigPictureStyle; it can be set together with the
        // background URL above.
        if (backgroundBitmap != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(backgroundBitmap));
        }
        return builder.build();
    }
}
