/*
 * Mutable width and height holder for a guide tip; both setters return this so calls can be
 * chained, and both values default to zero.
 */
package com.norlelor.video.app.player.ui.Tip;

public class TipGuide {
    private int width;
    private int height;

    public TipGuide setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public TipGuide setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }
}
