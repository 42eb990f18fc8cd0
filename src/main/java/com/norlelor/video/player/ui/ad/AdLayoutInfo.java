/*
 * Immutable value that calculateLayout in AdLayoutHelper returns. Left and top come from the
 * screen scales and width and height from the aspect-fitted size, all as floats in screen pixels.
 */
package com.norlelor.video.player.ui.ad;

/**
 * Position and size, in pixels of the full screen, of an ad image drawn over the video.
 */
public class AdLayoutInfo {
    private final float left;
    private final float top;
    private final float width;
    private final float height;

    public AdLayoutInfo(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "AdLayoutInfo{left=" + left + ", top=" + top + ", " + width + "x" + height + "}";
    }
}
