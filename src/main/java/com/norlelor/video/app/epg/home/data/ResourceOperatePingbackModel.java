package com.norlelor.video.app.epg.home.data;

public class ResourceOperatePingbackModel {
    private String incomesrc;
    private String s2;
    private int enterType;
    private String s1;

    public void setIncomesrc(String incomesrc) {
        this.incomesrc = incomesrc;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }
}
