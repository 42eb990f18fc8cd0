/*
 * Serializable, cloneable holder of a card body's nine int layout values. CardInfoModel reads them
 * through its getBody* delegates, which give 0 when no body is set. Because every field is a
 * primitive int, clone() yields a copy that shares nothing with the original.
 */
package com.norlelor.video.lib.share.uikit2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CardBody implements Serializable, Cloneable {
    private static final long serialVersionUID = 916894673731371018L;
    private int h;
    private int mg_b;
    private int mg_l;
    private int mg_r;
    private int mg_t;
    private int pd_b;
    private int pd_l;
    private int pd_r;
    private int pd_t;

    public CardBody() {}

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

    public int getMg_l() {
        return this.mg_l;
    }

    public void setMg_l(int mg_l) {
        this.mg_l = mg_l;
    }

    public int getMg_r() {
        return this.mg_r;
    }

    public void setMg_r(int mg_r) {
        this.mg_r = mg_r;
    }

    public int getMg_t() {
        return this.mg_t;
    }

    public void setMg_t(int mg_t) {
        this.mg_t = mg_t;
    }

    public int getMg_b() {
        return this.mg_b;
    }

    public void setMg_b(int mg_b) {
        this.mg_b = mg_b;
    }

    public String toString() {
        return "CardBody{h=" + this.h + ", pd_l=" + this.pd_l + ", pd_r=" + this.pd_r + ", pd_t=" + this.pd_t + ", pd_b=" + this.pd_b + ", mg_l=" + this.mg_l + ", mg_r=" + this.mg_r + ", mg_t=" + this.mg_t + ", mg_b=" + this.mg_b + '}';
    }

    /**
     * Makes a shallow copy through Object.clone, which with only int fields is a complete copy.
     * The class implements Cloneable, so Object.clone does not throw here and the null branch is
     * not reached. The annotation tells fastjson to leave this method out when serializing.
     */
    @JSONField(serialize = false)
    public CardBody clone() {
        try {
            return (CardBody) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
