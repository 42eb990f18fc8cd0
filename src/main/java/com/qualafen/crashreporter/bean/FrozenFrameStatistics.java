/*
 * Bean whose public instance fields, the fixed t among them, are read by reflection in
 * DeliverUtils and sent as query parameters and body entries.
 */
package com.qualafen.crashreporter.bean;

import com.qualafen.crashreporter.anno.MessageAnnotation;

/**
 * Public parameters of the frozen-frame counts of a session, sent as "dragon_frame".
 */
@MessageAnnotation(name = "dragon_frame", isEncode = true, requestUrl = "http://msg.vendor.example/qos")
public class FrozenFrameStatistics {
    public final String t = "61111";
    public String crpo;
    public String crplg;
    public String crplgv;
    public String pchv;

    public FrozenFrameStatistics(String crpo, String crplg, String crplgv, String pchv) {
        this.crpo = crpo;
        this.crplg = crplg;
        this.crplgv = crplgv;
        this.pchv = pchv;
    }
}
