/*
 * Mutable holder for left, top, right and bottom insets, all starting at zero; each setter returns
 * the same instance so calls chain, as in new Padding().setLeft(8).setTop(4).
 */
package com.norlelor.video.widget.episode;

public class Padding {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public Padding() {

    }

    public Padding setLeft(int left) {
        this.left = left;
        return this;
    }

    public Padding setTop(int top) {
        this.top = top;
        return this;
    }

    public Padding setRight(int right) {
        this.right = right;
        return this;
    }

    public Padding setBottom(int bottom) {
        this.bottom = bottom;
        return this;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

}
