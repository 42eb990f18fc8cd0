/*
 * A mutable bean of five String fields that all start empty, so an unset value reads as an empty
 * string, not null. The setters store whatever they are given, null included, so that holds only
 * until a setter is passed null.
 */
package com.norlelor.video.app.epg.home.exit;

/**
 * Values of the exit dialog's pingbacks: the block shown, the page (qtcurl), channel, rseat and
 * album id.
 */
public class ExitPingbackModel {
    private String block = "";
    private String qtcurl = "";
    private String c1 = "";
    private String r = "";
    private String qpid = "";

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getQtcurl() {
        return qtcurl;
    }

    public void setQtcurl(String qtcurl) {
        this.qtcurl = qtcurl;
    }

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getQpid() {
        return qpid;
    }

    public void setQpid(String qpid) {
        this.qpid = qpid;
    }
}
