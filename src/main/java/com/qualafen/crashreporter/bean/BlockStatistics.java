/*
 * Bean whose public instance fields are read by reflection in DeliverUtils and sent both as query
 * parameters and as body entries. The fixed t is final but not static, so it is sent with them.
 */
package com.qualafen.crashreporter.bean;

import com.qualafen.crashreporter.anno.MessageAnnotation;

/**
 * Public parameters of a block report (a main-thread stall with its stack), sent as "dragon_block".
 */
@MessageAnnotation(name = "dragon_block", isEncode = true, requestUrl = "http://msg.vendor.example/qos")
public class BlockStatistics {
    public final String t = "61110";
    public String crpo;
    public String crplg;
    public String crplgv;
    public String pchv;

    public BlockStatistics(String crpo, String crplg, String crplgv, String pchv) {
        this.crpo = crpo;
        this.crplg = crplg;
        this.crplgv = crplgv;
        this.pchv = pchv;
    }
}
