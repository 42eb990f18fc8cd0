/*
 * Plain holder of pingback values with no checks. The strings stay null and enterType stays 0
 * until set, so readers must allow for both.
 */
package com.norlelor.video.app.epg.home.data;

/**
 * Values of the pingbacks an operation image sends when it opens a page: where it stood (s1, s2),
 * the resource (incomesrc) and the enter type of the page.
 */
public class ResourceOperatePingbackModel {
    private String incomesrc;
    private String s2;
    /**
     * Being an int, an unset enter type reads as 0, the same as an explicit 0.
     */
    private int enterType;
    private String s1;

    public String getIncomesrc() {
        return incomesrc;
    }

    public void setIncomesrc(String incomesrc) {
        this.incomesrc = incomesrc;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }
}
