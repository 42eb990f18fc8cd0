/*
 * A plain bean holding one Boot section, exposed through a getter and setter; it is null until
 * set.
 */
package com.norlelor.video.app.epg.home.data.model;

/**
 * The device black/white list answer; only its boot section is read.
 */
public class BlackWhiteList {
    private Boot boot;

    public Boot getBoot() {
        return boot;
    }

    public void setBoot(Boot boot) {
        this.boot = boot;
    }
}
