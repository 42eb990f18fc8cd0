/*
 * Built by JavaCrashHandler for each uncaught exception. DeliverUtils copies every public instance
 * field, including the fixed t and crashtp, into both the URL query and the JSON body.
 */
package com.qualafen.crashreporter.bean;

import com.qualafen.crashreporter.anno.MessageAnnotation;

/**
 * Public parameters of a Java crash report, sent as "dragon_qos" like the JS errors, with crash
 * type "1".
 */
@MessageAnnotation(name = "dragon_qos", isEncode = true, requestUrl = "http://msg.vendor.example/qos")
public class CrashStatistics {
    public final String t = "61109";
    public final String crashtp = "1";
    public String crpo;
    public String crplg;
    public String crplgv;
    public String pchv;

    public CrashStatistics(String crpo, String crplg, String crplgv, String pchv) {
        this.crpo = crpo;
        this.crplg = crplg;
        this.crplgv = crplgv;
        this.pchv = pchv;
    }
}
