/*
 * A channel: its fixed id and a mutable recRes value, which starts null.
 */
package com.norlelor.video.lib.share.data.albumprovider.model;

/**
 * A channel of album lists and the tag of its recommendations.
 */
public class QChannel {
    public final String id;
    public String recRes;

    public QChannel(String id) {
        this.id = id;
    }
}
