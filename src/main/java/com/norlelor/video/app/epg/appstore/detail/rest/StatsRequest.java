/*
 * Sends one statistics hit by building a tmpstats.gif URL under the base URL and passing it to
 * CommonUtils.fetchJson with String as the result type. The fixed type and os values come first.
 * The twenty-two arguments then fill pf, p, p1, p2, u, pu, rn, action and the rest strictly in
 * parameter order, ending with errorcode.
 */
package com.norlelor.video.app.epg.appstore.detail.rest;

import com.norlelor.video.app.epg.appstore.detail.util.CommonUtils;

public class StatsRequest
{

    private String baseUrl;

    public StatsRequest(String s)
    {
        baseUrl = s;
    }

    public String sendStats(String s, String s1, String s2, String s3, String s4, String s5, String s6, 
            String s7, String s8, String s9, String s10, String s11, String s12, String s13, 
            String s14, String s15, String s16, String s17, String s18, String s19, 
            String s20, String s21)
    {
        StringBuilder stringbuilder = new StringBuilder();
        // All arguments are Strings and none is checked, so swapping two of them sends their
        // values under each other's keys without any error.
        stringbuilder.append(baseUrl).append("/tmpstats.gif?type=140704yyzx&os=android").append("&pf=").append(s).append("&p=").append(s1).append("&p1=").append(s2).append("&p2=").append(s3).append("&u=").append(s4).append("&pu=").append(s5).append("&rn=").append(s6).append("&action=").append(s7).append("&appid=").append(s8).append("&appversion=").append(s9).append("&deviceID=").append(s10).append("&macid=").append(s11).append("&osversion=").append(s12).append("&v=").append(s13).append("&channelid=").append(s14).append("&tvchannelid=").append(s15).append("&rpage=").append(s16).append("&block=").append(s17).append("&rseat=").append(s18).append("&r=").append(s19).append("&serverid=").append(s20).append("&errorcode=").append(s21);
        return (String)CommonUtils.fetchJson(stringbuilder, String.class);
    }
}
