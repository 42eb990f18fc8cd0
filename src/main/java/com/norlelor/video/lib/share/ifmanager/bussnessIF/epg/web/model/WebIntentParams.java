/*
 * Serializable set of public fields a web page is opened with: address, page type, ids, where the
 * user came from, buy and coupon values, request and VIP types. All fields are public and
 * unchecked.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model;

import com.norlelor.tvapi.tv2.model.Album;

import java.io.Serializable;

/**
 * What a web page is opened with: its address, where the user came from and what to buy.
 */
public class WebIntentParams implements Serializable {
    public String pageUrl;
    public int pageType;
    public String id;
    public String name;
    public String from;
    public String buyFrom;
    public String buySource;
    public String incomesrc;
    public String eventId;
    public String state;
    public String resGroupId;
    public String couponActivityCode;
    public String couponSignKey;
    public int enterType;
    public int requestCode;
    public int vipType;
    public boolean isFromOutside;
    /**
     * The Album is carried along, so it too must be serializable for the whole object to pass in
     * an intent.
     */
    public Album albumInfo;
}
