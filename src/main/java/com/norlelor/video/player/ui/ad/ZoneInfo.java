/*
 * Immutable width and height pair fixed at construction; toString prints it as, for example,
 * 1920x1080.
 */
package com.norlelor.video.player.ui.ad;

/**
 * Unscaled size, in pixels of the full screen, of the zone a pause ad image takes.
 */
public class ZoneInfo {
    private final int width;
    private final int height;

    /**
     * Nothing is checked, so zero or negative sizes are kept as given.
     */
    public ZoneInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "ZoneInfo{" + width + "x" + height + "}";
    }
}
