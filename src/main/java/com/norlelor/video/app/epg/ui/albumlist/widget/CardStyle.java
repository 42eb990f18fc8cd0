/*
 * Mutable holder of a card's visual settings, held as public fields with no logic. Fields that are
 * never set keep Java defaults, so alpha starts at 0 and background at null.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

import android.graphics.drawable.Drawable;

public class CardStyle {
    /**
     * 背景样式
     */
    public Drawable background;
    /**
     * 透明度
     */
    public float alpha;
    /**
     * visibility
     */
    public int visibility;
    /**
     * 左边距
     */
    public int marginLeft;
    /**
     * 上边距
     */
    public int marginTop;
    /**
     * 右边距
     */
    public int marginRight;
    /**
     * 下边距
     */
    public int marginBottom;
}
