/*
 * Fluent holder for the badge's size, background color and text size and the image's scale choice;
 * each setter returns this so calls chain, and AdPanel reads the values when building a layout.
 */
package com.norlelor.video.player.ui.baseads;

public class AdPanelConfig {
    /**
     * Sizes are pixels: AdController supplies getDimensionPixelSize values and AdPanel uses them
     * unscaled.
     */
    private int width;
    private int height;
    private int backgroundColor;
    private int textSize;
    private boolean centerInside;

    public AdPanelConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdPanelConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdPanelConfig setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public AdPanelConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public AdPanelConfig setCenterInside(boolean centerInside) {
        this.centerInside = centerInside;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isCenterInside() {
        return centerInside;
    }
}
