/*
 * Holds one crash record as public string fields, plus fixed type values, and is tagged by
 * MessageAnnotation with a message name, an encode flag and a request URL; the constructor copies
 * its seven arguments and derives the private inited flag from crpo.
 */
package com.qualafen.crashreporter.bean;

import com.qualafen.crashreporter.anno.MessageAnnotation;
import com.qualafen.crashreporter.utils.DeliverConst;

@MessageAnnotation(name = "dragon_qos", isEncode = true, requestUrl = "http://msg.vendor.example/qos")
public class JsErrorStatistics {
    /**
     * 61109
     */
    public final String t = "61109";
    /**
     * crash id
     */
    public String crshid;
    public String po;
    public String crpo;
    public String crplg;
    public String othdt;
    public String crplgv;
    public String pchv;
    /**
     * tt and crashtp are fixed at "2" for every instance, like t.
     */
    public final String tt = "2";
    public final String crashtp = "2";
    private String inited;


    public JsErrorStatistics(String crshid, String po, String crpo, String crplg, String othdt, String crplgv, String pchv) {
        this.crshid = crshid;
        this.po = po;
        this.crpo = crpo;
        this.crplg = crplg;
        this.othdt = othdt;
        this.crplgv = crplgv;
        this.pchv = pchv;

        // Only a crpo of exactly "0" takes the shared DeliverConst.inited value; any other crpo,
        // null included, gives "1", so crpo "3" yields "1".
        if ("0".equals(crpo)) {
            inited = DeliverConst.inited;
        } else {
            inited = "1";
        }

    }

}
