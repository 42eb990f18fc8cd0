/*
 * Serializable, cloneable holder of a card header's height, four pd_ values, and the title,
 * subtitle and tip sizes and colours. CardInfoModel reads it through its getHeader* methods, which
 * fall back to 0 or "#f8f8f8" when no header is set.
 */
package com.norlelor.video.lib.share.uikit2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CardHeader implements Serializable, Cloneable {
    private static final long serialVersionUID = -4877466999579717303L;
    private int h;
    private int pd_b;
    private int pd_l;
    private int pd_r;
    private int pd_t;
    /**
     * When this is null, CardInfoModel.getHeaderSubtitle_color substitutes "#f8f8f8".
     */
    private String subtitle_color;
    /**
     * CardInfoModel.getHeaderSubtitle_size reports a value of zero or below as 0.
     */
    private int subtitle_size;
    private int tip_size;
    private String title_color;
    private int title_size;

    public CardHeader() {}

    public String getSubtitle_color() {
        return this.subtitle_color;
    }

    public void setSubtitle_color(String subtitle_color) {
        this.subtitle_color = subtitle_color;
    }

    public int getSubtitle_size() {
        return this.subtitle_size;
    }

    public void setSubtitle_size(int subtitle_size) {
        this.subtitle_size = subtitle_size;
    }

    public int getH() {
        return this.h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getPd_l() {
        return this.pd_l;
    }

    public void setPd_l(int pd_l) {
        this.pd_l = pd_l;
    }

    public int getPd_r() {
        return this.pd_r;
    }

    public void setPd_r(int pd_r) {
        this.pd_r = pd_r;
    }

    public int getPd_t() {
        return this.pd_t;
    }

    public void setPd_t(int pd_t) {
        this.pd_t = pd_t;
    }

    public int getPd_b() {
        return this.pd_b;
    }

    public void setPd_b(int pd_b) {
        this.pd_b = pd_b;
    }

    public int getTitle_size() {
        return this.title_size;
    }

    public void setTitle_size(int title_size) {
        this.title_size = title_size;
    }

    public String getTitle_color() {
        return this.title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public int getTip_size() {
        return this.tip_size;
    }

    public void setTip_size(int tip_size) {
        this.tip_size = tip_size;
    }

    /**
     * Log summary; the subtitle colour and size are not printed.
     */
    public String toString() {
        return "CardHeader{h=" + this.h + ", pd_l=" + this.pd_l + ", pd_r=" + this.pd_r + ", pd_t=" + this.pd_t + ", pd_b=" + this.pd_b + ", title_size=" + this.title_size + ", title_color='" + this.title_color + '\'' + ", tip_size=" + this.tip_size + '}';
    }

    /**
     * Makes a shallow copy through Object.clone: ints are copied and the colour Strings are
     * shared, which is harmless since Strings are immutable. Cloneable is implemented, so the
     * null-returning catch is not reached; the annotation keeps fastjson from serializing this
     * method.
     */
    @JSONField(serialize = false)
    public CardHeader clone() {
        try {
            return (CardHeader) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
