/*
 * Mutable bean for one screen saver picture, holding its image URL and title; both stay null until
 * set.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model;

/**
 * One picture of the screen saver and its text.
 */
public class ScreenSaverModel {
    private String imageUrl;
    private String title;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
