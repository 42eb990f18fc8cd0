/*
 * Holds drawing settings for an episode item: corner radius, text color, stroke width, a corner
 * badge position, margins and size, and normal and focus bitmaps. Instances come either from the
 * nested Builder, whose build copies every builder field into a new style, or from the no-argument
 * constructor, which leaves every field at Java defaults (zeros, nulls, false) instead of the
 * Builder's -1 values and preset text color. Among the fields, only bitmap has a setter on the
 * style itself.
 */
package com.norlelor.video.widget.episode;

import android.graphics.Bitmap;

import java.util.Arrays;

public class EpisodeItemStyle {

    private int cornerRadius;
    private int textColor;
    private int strokeWidth;
    private int cornerPosition;
    private int[] cornerImgMargins = {0, 0, 0, 0};
    private int[] cornerSize = {0, 0};
    private Bitmap cornerBitmap;
    private Bitmap bitmap;
    private Bitmap focusBitmap;
    private boolean cornerVisible;  //设置角标位置后为true

    /**
     * Returns the internal array itself, with top at index 0 and bot at index 1; writes to it
     * change this style.
     */
    public int[] getCornerSize() {
        return cornerSize;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getFocusBitmap() {
        return focusBitmap;
    }

    public EpisodeItemStyle(Builder builder) {
        this.cornerRadius = builder.cornerRadius;
        this.textColor = builder.textColor;
        this.strokeWidth = builder.strokeWidth;
        this.cornerPosition = builder.cornerPosition;
        this.cornerImgMargins = builder.cornerImgMargins;
        this.cornerSize = builder.cornerSize;
        this.bitmap = builder.bitmap;
        this.cornerBitmap = builder.cornerBitmap;
        this.focusBitmap = builder.focusBitmap;
        this.cornerVisible = builder.cornerVisible;
    }

    public EpisodeItemStyle() {
    }

    /**
     * Package-private, so only code in this package reads these three values.
     */
    int getCornerRadius() {
        return cornerRadius;
    }

    int getTextColor() {
        return textColor;
    }

    int getStrokeWidth() {
        return strokeWidth;
    }

    public static class Builder {
        /**
         * Radius, stroke width and corner position stay at -1 until their setters are called.
         */
        private int cornerRadius = -1;
        private int textColor = 0xff8ac911;
        private int strokeWidth = -1;
        private int cornerPosition = -1;
        private Bitmap cornerBitmap;
        private Bitmap bitmap;
        private Bitmap focusBitmap;
        private int[] cornerImgMargins = {0, 0, 0, 0};
        private int[] cornerSize = {0, 0};
        private boolean cornerVisible;

        public Builder() {
        }

        public Builder cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder strokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder cornerPosition(int cornerPosition) {
            this.cornerPosition = cornerPosition;
            // The only place cornerVisible becomes true, so it is true exactly when this setter
            // was called on the builder.
            this.cornerVisible = true;
            return this;
        }

        /**
         * Rejects null or any array whose length is not four, then stores a copy so the caller's
         * later edits do not reach the builder.
         */
        public Builder cornerImgMargins(int[] margins) {
            if (margins == null || margins.length != 4) {
                throw new IllegalArgumentException("Please provide exactly 4 parameters for setCornerImgMargins()!");
            }
            this.cornerImgMargins = Arrays.copyOf(margins, margins.length);
            return this;
        }

        /**
         * Writes into the builder's own array and keeps only top and bot; build hands this same
         * array to the style, so a later call on this builder also changes styles already built
         * from it.
         */
        public Builder cornerSize(int top, int bot, int left, int right) {
            cornerSize[0] = top;
            cornerSize[1] = bot;
            return this;
        }

        public EpisodeItemStyle build() {
            return new EpisodeItemStyle(this);
        }

        public Builder focusBitmap(Bitmap bitmap) {
            this.focusBitmap = bitmap;
            return this;
        }

    }

}
