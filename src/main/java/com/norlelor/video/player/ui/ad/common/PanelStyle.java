/*
 * Collects style values for one view through chained setters, each returning this so a style can
 * be built in one expression. The getters hand the values back unchanged to whatever applies them.
 * Every size, margin, padding and text size starts at -1, so a field nobody set reads back as -1.
 */
package com.norlelor.video.player.ui.ad.common;

/**
 * Size, margins, padding, text and colour of one part of a QR panel. A negative value means "not
 * set", so QRPanel leaves that property of the view as it is.
 */
public class PanelStyle {
    /**
     * Width and height follow the same -1 rule, so MATCH_PARENT, which is also -1, cannot be told
     * apart from "not set".
     */
    private int width = -1;
    private int height = -1;
    private int leftMargin = -1;
    private int topMargin = -1;
    private int rightMargin = -1;
    private int bottomMargin = -1;
    private int paddingLeft = -1;
    private int paddingTop = -1;
    private int paddingRight = -1;
    private int paddingBottom = -1;
    private int textSize = -1;
    /**
     * The two colours start at 0 rather than -1, because as an ARGB int -1 is opaque white and
     * could not mean "not set".
     */
    private int textColor;
    private int backgroundColor;

    public PanelStyle setWidth(int width) {
        this.width = width;
        return this;
    }

    public PanelStyle setHeight(int height) {
        this.height = height;
        return this;
    }

    public PanelStyle setLeftMargin(int margin) {
        this.leftMargin = margin;
        return this;
    }

    public PanelStyle setTopMargin(int margin) {
        this.topMargin = margin;
        return this;
    }

    /**
     * Another name for setTopMargin; both set topMargin.
     */
    public PanelStyle setMarginTop(int margin) {
        return setTopMargin(margin);
    }

    public PanelStyle setMarginBottom(int margin) {
        this.bottomMargin = margin;
        return this;
    }

    /**
     * Sets the left and the right margin to the same value.
     */
    public PanelStyle setMarginHorizontal(int margin) {
        // rightMargin has no setter of its own, so this is the only way to give it a value, and it
        // also overwrites any left margin set before.
        this.leftMargin = margin;
        this.rightMargin = margin;
        return this;
    }

    public PanelStyle setPaddingLeft(int padding) {
        this.paddingLeft = padding;
        return this;
    }

    public PanelStyle setPaddingTop(int padding) {
        this.paddingTop = padding;
        return this;
    }

    public PanelStyle setPaddingRight(int padding) {
        this.paddingRight = padding;
        return this;
    }

    public PanelStyle setPaddingBottom(int padding) {
        this.paddingBottom = padding;
        return this;
    }

    /**
     * The unit is decided by whoever applies the style; nothing here converts it.
     */
    public PanelStyle setTextSize(int size) {
        this.textSize = size;
        return this;
    }

    public PanelStyle setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public PanelStyle setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
